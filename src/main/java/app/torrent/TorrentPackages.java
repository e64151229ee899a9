/*
 * Collects Android package names of torrent clients and related tools into one static set, filled
 * once when the class is initialised. Callers check names against the public static set. The
 * INSTANCE singleton carries no state of its own. The set is public and mutable, so anything added
 * or removed later changes the result for every caller.
 */
package app.torrent;

import java.util.HashSet;

public final class TorrentPackages {

	public static final TorrentPackages INSTANCE = new TorrentPackages();
	/**
	 * A HashSet keeps each name once, and a membership test is an exact, case-sensitive string
	 * match.
	 */
	public static final HashSet<String> torrentPackages = new HashSet<>();

	static {

		// Paired entries list a free package and its paid package, since each has its own package
		// name.
		torrentPackages.add("com.bittorrent.client");
		torrentPackages.add("com.bittorrent.client.pro");

		torrentPackages.add("com.utorrent.client");
		torrentPackages.add("com.utorrent.client.pro");

		torrentPackages.add("com.bittorrent.bundle");

		torrentPackages.add("com.delphicoder.flud");
		torrentPackages.add("com.mobilityflow.torrent");
		torrentPackages.add("com.vuze.torrent.downloader");
		torrentPackages.add("hu.tagsoft.ttorrent.lite");
		torrentPackages.add("com.teeonsoft.ztorrent");
		torrentPackages.add("co.we.torrent");
		torrentPackages.add("com.ap.transmission.btc");
		torrentPackages.add("com.torrentsearch.magnetsearch");
		torrentPackages.add("net.yupol.transmissionremote.app");
		torrentPackages.add("com.gabordemko.torrnado");
		// This name is already in the set, so this add leaves it unchanged; the set therefore ends
		// up smaller than the number of add calls.
		torrentPackages.add("hu.tagsoft.ttorrent.lite");
		torrentPackages.add("com.Kumargoura.torrent");
		torrentPackages.add("com.halle.torrentdownloader");
		torrentPackages.add("intelligems.torrdroid");
		torrentPackages.add("com.frostwire.android");
		torrentPackages.add("com.foossi.bitcloud");
		torrentPackages.add("com.delphicoder.flud.paid");
		torrentPackages.add("com.kelmatech.torrentsearchengine.app");
		torrentPackages.add("com.biglybt.android.client");
		torrentPackages.add("com.AndroidA.DroiDownloader");
		torrentPackages.add("com.mediastream.torrentdownloader");
		torrentPackages.add("com.vuze.android.remote");
		torrentPackages.add("org.btorrent.hgcor");
		torrentPackages.add("com.akingi.torrent");
		torrentPackages.add("net.yupol.transmissionremote.app");
		torrentPackages.add("ru.jsql.android.torrent");
		torrentPackages.add("com.neogb.rtac");
		torrentPackages.add("com.Kumargoura.torrent");
		torrentPackages.add("com.haris.coding.muvi");
		torrentPackages.add("torrentvillalite.romreviewer.com");
		torrentPackages.add("smartsolutions.torrent.bittorrent.torrents.torrentclient");
		torrentPackages.add("com.bugfiesta.torrenthunter");

	}

}
