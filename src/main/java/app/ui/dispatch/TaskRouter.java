/*
 * Adapts ten target types to three callback interfaces: RxJava Function, preference click listener
 * and LiveData Observer. Each constructor stores the target with a kind number, and apply and
 * onChanged switch on that number to pick a branch that casts target back to its own type. Apply
 * handles asset bookmark loading, tab creation for special URLs, folder mapping, connectivity
 * checks, text mapping and query resolving; onChanged handles VPN results, VPN permission requests
 * and the country list.
 */
package app.ui.dispatch;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.recyclerview.widget.GridLayoutManager;

import app.func.Func1;
import app.listeners.VpnCountryAdapter;
import app.listeners.VpnCountryInfo;
import app.util.SingleUseValue;
import app.vpn.model.CountryServerCount;
import app.vpn.VpnPermissionResultCoroutine;
import app.vpn.VpnViewModel;

import bookmark.Bookmark;

import browser.menu.TabModel;
import browser.menu.TabsManager;

import com.xz.styx.BrowserApp;
import com.xz.styx.settings.fragment.ContentControlSettingsFragment;
import com.xz.styx.v.activity.SecActivity;
import com.xz.styx.v.activity.VpnPermissionState;
import com.xz.styx.v.fragments.VpnCountryListFragment;

import folder.FolderConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import network.NetworkConnectivityModel;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import query.QueryResolver;

import repository.BookmarkRepository;

import text.TextMapper;

import utils.IoUtils;
import utils.UrlUtils;

// Runs one of several merged callbacks, chosen by kind, on the wrapped target.
public final class TaskRouter implements Function, Preference.OnPreferenceClickListener, Observer {

	/**
	 * Set once by the constructor and used to choose the switch branch.
	 */
	public final int kind;
	/**
	 * Typed Object so one field serves every kind; each branch casts it to the type its
	 * constructor took.
	 */
	public final Object target;

	@Override
	public Object apply(Object input) {
		try {
			switch (kind) {
				case 13: {
					BrowserApp app = (BrowserApp) this.target;
					// Kind 13 ignores input and builds entries from the asset, one JSON object per
					// line.
					ArrayList<Bookmark.Entry> list = new ArrayList<>();
					InputStream stream = null;
					BufferedReader reader = null;
					try {
						stream = app.getAssets().open("default_bookmarks.dat");
						reader = new BufferedReader(new InputStreamReader(stream));
						String line;
						while ((line = reader.readLine()) != null) {
							// A malformed line is logged and skipped, so one bad line does not
							// drop the others.
							try {
								JSONObject object = new JSONObject(line);
								String folder = object.getString("folder");
								list.add(new Bookmark.Entry(object.getString("url"), object.getString("title"),
										object.getInt("order"), FolderConverter.toFolder(folder)));
							} catch (JSONException e) {
								Log.e("BookmarkExporter", "Can't parse line " + line, e);
							}
						}
					} catch (IOException e) {
						Log.e("BookmarkExporter", "Error reading the bookmarks file", e);
					} finally {
						// Closing in finally runs whether reading succeeded or failed.
						IoUtils.close(reader);
						IoUtils.close(stream);
					}
					BookmarkRepository bookmarkModel = app.bookmarkModel;
					if (bookmarkModel == null) {
						// This call always throws; the throw null after it only tells the compiler
						// the branch ends.
						Intrinsics.throwUninitializedPropertyAccessException("bookmarkModel");
						throw null;
					}
					// The value addBookmarkList returns becomes the result of apply.
					return bookmarkModel.addBookmarkList(list);
				}
				case 14: {
					TabsManager manager = (TabsManager) this.target;
					TabModel tabModel = (TabModel) input;
					// A special URL is passed to createTab; any other tab goes out unchanged,
					// wrapped in Single.just.
					return UrlUtils.isSpecialUrl(tabModel.url) ? manager.createTab(tabModel.url) : Single.just(tabModel);
				}
				case 15: {
					Func1 mapper = (Func1) this.target;
					// The input must be a Bookmark.Entry and the result a Bookmark.Folder, or the
					// cast throws and is rethrown below.
					return (Bookmark.Folder) mapper.invoke((Bookmark.Entry) input);
				}
				case 16: {
					NetworkConnectivityModel model = (NetworkConnectivityModel) this.target;
					NetworkInfo activeNetworkInfo = model.connectivityManager.getActiveNetworkInfo();
					// Input is ignored; no active network gives false, and so does one that is
					// present but not connected.
					return activeNetworkInfo != null && activeNetworkInfo.isConnected();
				}
				case 17:
					return ((TextMapper) this.target).map((String) input);
				// Kind 18 has no case label of its own and arrives here.
				default:
					return ((QueryResolver) this.target).resolve((String) input);
			}
		} catch (Throwable thrown) {
			// The original throwable is rethrown as it is, not wrapped, so callers see its real
			// type.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onChanged(Object value) {
		switch (kind) {
			case 21: {
				VpnViewModel viewModel = (VpnViewModel) this.target;
				SingleUseValue event = (SingleUseValue) value;
				// A null result means nothing is posted.
				Boolean content = (Boolean) event.take();
				if (content != null) {
					// Both results get TRUE for any non-null content, so an event holding FALSE
					// also posts TRUE twice.
					viewModel.getConnectResult().postValue(new SingleUseValue<>(Boolean.TRUE));
					viewModel.getDisconnectResult().postValue(new SingleUseValue<>(Boolean.TRUE));
				}
				return;
			}
			case 22: {
				SecActivity activity = (SecActivity) this.target;
				Boolean requireVpnPermission = (Boolean) value;
				try {
					// A null value throws on unboxing; the catch below swallows it, so nothing
					// happens.
					if (requireVpnPermission) {
						VpnPermissionState granted = VpnPermissionState.Granted;
						if (activity.getViewModel().getPermissionState() != granted) {
							Intent intent = VpnService.prepare(activity);
							// VpnService.prepare returns null when the app already holds VPN
							// permission, so the state is marked granted with no prompt.
							if (intent == null) {
								activity.getViewModel().setPermissionState(granted);
							} else {
								// Otherwise the returned intent goes to a coroutine started in the
								// activity's lifecycle scope.
								BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
										new VpnPermissionResultCoroutine(activity, intent, null));
							}
						}
					}
				} catch (Throwable ignored) {
					// Failures while requesting the VPN permission are ignored.
				}
				return;
			}
			// Reached by kind 23, the VpnCountryListFragment constructor.
			default: {
				VpnCountryListFragment fragment = (VpnCountryListFragment) this.target;
				ArrayList list = (ArrayList) value;
				// An empty list leaves the list and the loading text as they were.
				if (!list.isEmpty()) {
					fragment.getRecyclerView().setVisibility(View.VISIBLE);
					TextView loadingView = fragment.listLoadingText;
					if (loadingView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("tv_list_loading");
						throw null;
					}
					loadingView.setVisibility(View.INVISIBLE);
					ArrayList<VpnCountryInfo> items = new ArrayList<>();
					// The autoConnect entry is always first, so country entries start at position
					// 1.
					items.add(new VpnCountryInfo("autoConnect", 1));
					// Elements must be CountryServerCount, or the loop throws ClassCastException.
					for (CountryServerCount country : (ArrayList<CountryServerCount>) list) {
						items.add(new VpnCountryInfo(country.country, country.order));
					}
					// A span count of 1 shows the grid as a single column.
					GridLayoutManager manager = new GridLayoutManager(fragment.getContext(), 1);
					fragment.getRecyclerView().setLayoutManager(manager);
					fragment.getRecyclerView().setAdapter(new VpnCountryAdapter(items, fragment.countryClickListener));
				}
				return;
			}
		}
	}

	/**
	 * Kinds in use: 13 to 18 go to apply, 21 to 23 to onChanged, and 20 to onPreferenceClick.
	 */
	public TaskRouter(final BrowserApp target) {
		kind = 13;
		this.target = target;
	}

	public TaskRouter(final ContentControlSettingsFragment target) {
		kind = 20;
		this.target = target;
	}

	public TaskRouter(final SecActivity target) {
		kind = 22;
		this.target = target;
	}

	public TaskRouter(final VpnCountryListFragment target) {
		kind = 23;
		this.target = target;
	}

	public TaskRouter(final Func1 target) {
		kind = 15;
		this.target = target;
	}

	public TaskRouter(final TabsManager target) {
		kind = 14;
		this.target = target;
	}

	public TaskRouter(final NetworkConnectivityModel target) {
		kind = 16;
		this.target = target;
	}

	public TaskRouter(final QueryResolver target) {
		kind = 18;
		this.target = target;
	}

	public TaskRouter(final TextMapper target) {
		kind = 17;
		this.target = target;
	}

	public TaskRouter(final VpnViewModel target) {
		kind = 21;
		this.target = target;
	}

	/**
	 * Kind is not checked; only the kind 20 constructor gives a target this cast accepts.
	 */
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		return ContentControlSettingsFragment.handlePreferenceClick((ContentControlSettingsFragment) this.target, preference);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast checks nothing and the original object is thrown; the method
		// never returns, and its return type only lets callers write throw.
		throw (T) thrown;
	}
}
