package app.vpn.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ChannelConfig implements Serializable {

	public String country;
	public String title;
	public String hostname;
	public String ip;
	public int port;
	public String vip;
	public long timeout;

	public String serialNumber;
	public String ticket;

	// Read by the ticket request; empty until a server list names them.
	public String channelId = "";
	public String protocol = "";
	public String region = "";
	public String serverKey = "";

	// The server list's form: the timeout and the rest take their defaults.
	public ChannelConfig(String country, String title, String hostname, String ip, int port, String vip) {
		this(country, title, hostname, ip, port, vip, 0L, 0L, 0L, 0L, null, null, null, null, 0x3c40);
	}

	// Set bits of defaultsMask select the default value of the matching argument.
	public ChannelConfig(String country, String title, String hostname, String ip, int port,
						 String vip, long timeout, long extraValue1, long extraValue2, long extraValue3,
						 String serialNumber, String ticket, String extras1, String extras2, int defaultsMask) {
		// Bits 0x400 and 0x800 turn serialNumber and ticket into empty strings.
		String sn = (defaultsMask & 0x400) != 0 ? "" : serialNumber;
		String ticketValue = (defaultsMask & 0x800) != 0 ? "" : ticket;
		String extrasValue1 = (defaultsMask & 0x1000) != 0 ? "" : extras1;
		// The two extras bits are tested with opposite comparisons but give the same result: ""
		// when set, the given argument when clear.
		String extrasValue2 = (defaultsMask & 0x2000) == 0 ? extras2 : "";

		Intrinsics.checkNotNullParameter(country, "country");
		Intrinsics.checkNotNullParameter(title, "title");
		Intrinsics.checkNotNullParameter(hostname, "hostname");
		Intrinsics.checkNotNullParameter(ip, "ip");
		Intrinsics.checkNotNullParameter(vip, "vip");
		Intrinsics.checkNotNullParameter(sn, "sn");
		Intrinsics.checkNotNullParameter(ticketValue, "ticket");
		Intrinsics.checkNotNullParameter(extrasValue1, "extras1");
		Intrinsics.checkNotNullParameter(extrasValue2, "extras2");

		// Bit 0x40 replaces the given timeout with 2000.
		long timeoutValue = (defaultsMask & 0x40) != 0 ? 2000L : timeout;

		this.country = country;
		this.title = title;
		this.hostname = hostname;
		this.ip = ip;
		this.port = port;
		this.vip = vip;
		this.timeout = timeoutValue;

		this.serialNumber = sn;
		this.ticket = ticketValue;
	}

	@Override
	public String toString() {
		// The output leaves out country, port, serial number and ticket.
		return title + ":" + hostname + ":" + ip + ":" + vip + ":" + timeout;
	}
}
