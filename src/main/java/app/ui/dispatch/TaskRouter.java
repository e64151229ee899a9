package app.ui.dispatch;

import a3.m_2;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.recyclerview.widget.GridLayoutManager;

import app.func.Func1;
import app.listeners.VpnCountryAdapter;
import app.listeners.VpnCountryInfo;
import app.torrent.SingleUseValue;
import app.vpn.model.CountryServerCount;
import app.vpn2.VpnPermissionResultCoroutine;
import app.vpn2.VpnViewModel;

import app.adapter.q_2;

import bookmark.Bookmark;

import browser.menu.TabModel;
import browser.menu.TabsManager;

import com.github.ahmadaghazadeh.editor.keyboard.ExtendedKeyboard;
import com.github.ahmadaghazadeh.editor.widget.CodeEditor;
import com.google.android.play.core.assetpacks.y0_2;
import com.xz.styx.BrowserApp;
import com.xz.styx.settings.fragment.ContentControlSettingsFragment;
import com.xz.styx.v.activity.SecActivity;
import com.xz.styx.v.activity.VpnPermissionState;
import com.xz.styx.v.fragments.VpnCountryListFragment;

import e4.g_2;
import e4.h_2;

import folder.FolderConverter;

import h3.k_2;

import i3.c_2;
import i3.d_2;
import i3.o_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

import network.NetworkConnectivityModel;

import org.json.JSONException;
import org.json.JSONObject;

import pa.e_2;

import query.QueryResolver;

import repository.BookmarkRepository;

import text.TextMapper;

import u5.a0_2;
import u5.l0_2;

import utils.IoUtils;
import utils.UrlUtils;

// Runs one of several merged callbacks, chosen by kind, on the wrapped target.
public final class TaskRouter implements ExtendedKeyboard.a_2, j3.b_2.a_2, o_2.d_2, o_2.b_2, m6.a_2.a_3, e4.a_2, g_2, e_2,
		Preference.c_2, Preference.d_2, Observer {

	/**
	 * Each constructor fixes kind from the target's type, and each method casts target according
	 * to kind.
	 */
	public final int kind;
	public final Object target;

	@Override
	public Object a() {
		// Any kind other than 2 or 3 casts target to k_2, so this only fits kinds 2, 3 and 4.
		switch (kind) {
			case 2:
				return ((d_2) this.target).f();
			case 3:
				return ((c_2) this.target).d();
			default: {
				k_2 initializer = (k_2) this.target;
				// Calls initializer.c.b with 1 for every item, then returns null.
				for (q_2 context : initializer.b.G()) {
					initializer.c.b(context, 1);
				}
				return null;
			}
		}
	}

	@Override
	public void c(m6.b_2 provider) {
		// Kind 8 stores the provided value; every other kind expects a String target, which only
		// kind 9 has.
		switch (kind) {
			case 8: {
				r5.b_2 component = (r5.b_2) this.target;
				if (Log.isLoggable("FirebaseCrashlytics", 3)) {
					Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
				}
				component.b.set((r5.a_2) provider.get());
				return;
			}
			default: {
				String value = (String) this.target;
				((r5.a_2) provider.get()).a(value);
				return;
			}
		}
	}

	@Override
	public Object d(Object input) {
		// Every throwable, checked ones included, is rethrown unchanged through sneakyThrow.
		try {
			switch (kind) {
				case 1: {
					z2.c_2 backend = (z2.c_2) this.target;
					z2.c_2.a_2 request = (z2.c_2.a_2) input;
					e2.c_2.a("CctTransportBackend", "Making request to: %s", request.a);
					HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
					// The connect timeout is fixed at 30000 ms, which is 30 s. The read timeout
					// comes from the backend.
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(backend.g);
					connection.setDoOutput(true);
					// Redirects are not followed here; 301, 302 and 307 are returned below with
					// their Location for the caller.
					connection.setInstanceFollowRedirects(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
					// The body is gzip-compressed below, so this header must stay in step with it.
					connection.setRequestProperty("Content-Encoding", "gzip");
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Accept-Encoding", "gzip");
					String apiKey = request.c;
					if (apiKey != null) {
						connection.setRequestProperty("X-Goog-Api-Key", apiKey);
					}
					try (OutputStream outputStream = connection.getOutputStream();
						 OutputStream stream = new GZIPOutputStream(outputStream)) {
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
						((i6.d_2) backend.a).a(request.b, writer);
					} catch (ConnectException | UnknownHostException e) {
						e2.c_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e);
						return new z2.c_2.b_2(500, null, 0L);
					} catch (g6.c_2 | IOException e) {
						e2.c_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e);
						return new z2.c_2.b_2(400, null, 0L);
					}
					int responseCode = connection.getResponseCode();
					e2.c_2.f("CctTransportBackend", "Status Code: " + responseCode);
					e2.c_2.f("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
					e2.c_2.f("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
					if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
						String location = connection.getHeaderField("Location");
						return new z2.c_2.b_2(responseCode, new URL(location), 0L);
					}
					// Only a 200 response has its body parsed; other codes return with no URL and
					// 0.
					if (responseCode != 200) {
						return new z2.c_2.b_2(responseCode, null, 0L);
					}
					try (InputStream inputStream = connection.getInputStream();
						 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
								 ? new GZIPInputStream(inputStream) : inputStream) {
						long nextRequestMillis = ((m_2) a3.s_2.a(new BufferedReader(new InputStreamReader(stream)))).a;
						return new z2.c_2.b_2(responseCode, null, nextRequestMillis);
					}
				}
				case 7: {
					Map map = (Map) this.target;
					Cursor cursor = (Cursor) input;
					// Groups rows by the id in column 0, creating a set the first time an id
					// appears.
					while (cursor.moveToNext()) {
						long id = cursor.getLong(0);
						Set set = (Set) map.get(id);
						if (set == null) {
							set = new HashSet<>();
							map.put(id, set);
						}
						set.add(new o_2.c_2(cursor.getString(1), cursor.getString(2), null));
					}
					return null;
				}
				case 13: {
					BrowserApp app = (BrowserApp) this.target;
					ArrayList<Bookmark.Entry> list = new ArrayList<>();
					InputStream stream = null;
					BufferedReader reader = null;
					try {
						stream = app.getAssets().open("default_bookmarks.dat");
						reader = new BufferedReader(new InputStreamReader(stream));
						String line;
						// Each line is one JSON object with folder, url, title and order fields.
						while ((line = reader.readLine()) != null) {
							try {
								JSONObject object = new JSONObject(line);
								String folder = object.getString("folder");
								list.add(new Bookmark.Entry(object.getString("url"), object.getString("title"),
										object.getInt("order"), FolderConverter.toFolder(folder)));
							} catch (JSONException e) {
								// A bad line is logged and skipped, and the remaining lines are
								// still read.
								Log.e("BookmarkExporter", "Can't parse line " + line, e);
							}
						}
					} catch (IOException e) {
						// After a read error, the entries already parsed are still added.
						Log.e("BookmarkExporter", "Error reading the bookmarks file", e);
					} finally {
						IoUtils.close(reader);
						IoUtils.close(stream);
					}
					BookmarkRepository bookmarkModel = app.bookmarkModel;
					// bookmarkModel must be set before this runs.
					if (bookmarkModel == null) {
						Intrinsics.m("bookmarkModel");
						throw null;
					}
					return bookmarkModel.addBookmarkList(list);
				}
				case 14: {
					TabsManager manager = (TabsManager) this.target;
					TabModel tabModel = (TabModel) input;
					// Special URLs get a new tab from the manager. Others are wrapped as they are.
					return UrlUtils.isSpecialUrl(tabModel.url) ? manager.createTab(tabModel.url) : new da.g_2(tabModel);
				}
				case 15: {
					Func1 mapper = (dc.g_2) this.target;
					return (Bookmark.Folder) mapper.invoke((Bookmark.Entry) input);
				}
				case 16: {
					NetworkConnectivityModel model = (NetworkConnectivityModel) this.target;
					NetworkInfo activeNetworkInfo = model.connectivityManager.getActiveNetworkInfo();
					// True only when an active network exists and reports being connected.
					return activeNetworkInfo != null && activeNetworkInfo.isConnected();
				}
				case 17:
					return ((TextMapper) this.target).map((String) input);
				// The remaining kind is 18.
				default:
					return ((QueryResolver) this.target).resolve((String) input);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onChanged(Object value) {
		switch (kind) {
			case 21: {
				VpnViewModel viewModel = (VpnViewModel) this.target;
				SingleUseValue event = (SingleUseValue) value;
				Boolean content = (Boolean) event.consume();
				// A null content means there is nothing to act on. Otherwise connect and refresh
				// are both signalled.
				if (content != null) {
					viewModel.connectEvent.k(new SingleUseValue<>(Boolean.TRUE));
					viewModel.refreshEvent.k(new SingleUseValue<>(Boolean.TRUE));
				}
				return;
			}
			case 22: {
				SecActivity activity = (SecActivity) this.target;
				Boolean requireVpnPermission = (Boolean) value;
				try {
					// A null value fails when unboxed here, and that failure is swallowed by the
					// catch below.
					if (requireVpnPermission) {
						VpnPermissionState granted = VpnPermissionState.Granted;
						if (activity.getVpnViewModel().permissionState != granted) {
							Intent intent = VpnService.prepare(activity);
							// A null intent from VpnService.prepare means permission is already
							// held, so it is recorded without asking.
							if (intent == null) {
								activity.getVpnViewModel().permissionState = granted;
							} else {
								x8.b_2.u(y0_2.l(activity), null, 0,
										new VpnPermissionResultCoroutine(activity, intent, null), 3, null);
							}
						}
					}
				} catch (Throwable ignored) {
					// Failures while requesting the VPN permission are ignored.
				}
				return;
			}
			default: {
				VpnCountryListFragment fragment = (VpnCountryListFragment) this.target;
				ArrayList list = (ArrayList) value;
				// An empty list leaves the loading view shown and the list unchanged.
				if (!list.isEmpty()) {
					fragment.getRecyclerView().setVisibility(View.VISIBLE);
					TextView loadingView = fragment.tv_list_loading;
					if (loadingView == null) {
						Intrinsics.m("tv_list_loading");
						throw null;
					}
					loadingView.setVisibility(View.INVISIBLE);
					ArrayList<VpnCountryInfo> items = new ArrayList<>();
					// The autoConnect entry with order 1 always comes first, ahead of the
					// countries.
					items.add(new VpnCountryInfo("autoConnect", 1));
					for (CountryServerCount country : (ArrayList<CountryServerCount>) list) {
						items.add(new VpnCountryInfo(country.country, country.order));
					}
					// A span count of 1 gives a single column.
					GridLayoutManager manager = new GridLayoutManager(fragment.getContext(), 1);
					fragment.getRecyclerView().setLayoutManager(manager);
					fragment.getRecyclerView().setAdapter(new VpnCountryAdapter(items, fragment.countryClickListener));
				}
				return;
			}
		}
	}

	@Override
	public h_2 g(Object result) {
		// The incoming result is ignored; only the stored response is used.
		com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
		return e4.k_2.d(response);
	}

	@Override
	public Object h(h_2 task) {
		switch (kind) {
			case 10: {
				l0_2 coordinator = (l0_2) this.target;
				boolean enqueued = false;
				// On success, files for the report's session are deleted from all three stores and
				// true is returned.
				if (task.l()) {
					a0_2 report = (a0_2) task.i();
					String message = "Crashlytics report successfully enqueued to DataTransport: " + report.b();
					if (Log.isLoggable("FirebaseCrashlytics", 3)) {
						Log.d("FirebaseCrashlytics", message, null);
					}
					z5.e_2 store = coordinator.b;
					String sessionId = report.b();
					z5.b_2 filter = new z5.b_2(sessionId);
					for (File file : (ArrayList<File>) (ArrayList) z5.e_2.a(z5.e_2.e(store.c, filter),
							z5.e_2.e(store.e, filter), z5.e_2.e(store.d, filter))) {
						file.delete();
					}
					enqueued = true;
				} else {
					// On failure the files are kept and false is returned.
					Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.h());
				}
				return enqueued;
			}
			default: {
				// Releases the waiting thread whatever the task's outcome.
				CountDownLatch latch = (CountDownLatch) this.target;
				latch.countDown();
				return null;
			}
		}
	}

	public TaskRouter(final SQLiteDatabase target) {
		kind = 6;
		this.target = target;
	}

	public TaskRouter(final CodeEditor target) {
		kind = 0;
		this.target = target;
	}

	public TaskRouter(final com.google.firebase.remoteconfig.internal.a_2.a_3 target) {
		kind = 12;
		this.target = target;
	}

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

	public TaskRouter(final dc.g_2 target) {
		kind = 15;
		this.target = target;
	}

	public TaskRouter(final TabsManager target) {
		kind = 14;
		this.target = target;
	}

	public TaskRouter(final k_2 target) {
		kind = 4;
		this.target = target;
	}

	public TaskRouter(final c_2 target) {
		kind = 3;
		this.target = target;
	}

	public TaskRouter(final d_2 target) {
		kind = 2;
		this.target = target;
	}

	public TaskRouter(final i3.r_2 target) {
		kind = 5;
		this.target = target;
	}

	public TaskRouter(final NetworkConnectivityModel target) {
		kind = 16;
		this.target = target;
	}

	public TaskRouter(final String target) {
		kind = 9;
		this.target = target;
	}

	public TaskRouter(final Map target) {
		kind = 7;
		this.target = target;
	}

	public TaskRouter(final CountDownLatch target) {
		kind = 11;
		this.target = target;
	}

	public TaskRouter(final r5.b_2 target) {
		kind = 8;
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

	public TaskRouter(final l0_2 target) {
		kind = 10;
		this.target = target;
	}

	public TaskRouter(final Func1 target) {
		kind = 19;
		this.target = target;
	}

	public TaskRouter(final VpnViewModel target) {
		kind = 21;
		this.target = target;
	}

	public TaskRouter(final z2.c_2 target) {
		kind = 1;
		this.target = target;
	}

	@Override
	public boolean b(final Preference preference) {
		// Used only with kind 20.
		return ContentControlSettingsFragment.handlePreferenceClick((ContentControlSettingsFragment) this.target, preference);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type, so checked throwables pass without being declared.
		// The method never returns normally, and its return type lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
