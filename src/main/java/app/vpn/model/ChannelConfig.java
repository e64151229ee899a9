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

	// Set bits of defaultsMask select the default value of the matching argument.
	public ChannelConfig(String country, String title, String hostname, String ip, int port,
						 String vip, long timeout, long extraValue1, long extraValue2, long extraValue3,
						 String serialNumber, String ticket, String extras1, String extras2, int defaultsMask) {
		// Bits 0x400 and 0x800 turn serialNumber and ticket into empty strings.
		String sn = (defaultsMask & 0x400) != 0 ? "" : serialNumber;
		String ticketValue = (defaultsMask & 0x800) != 0 ? "" : ticket;
		String extrasValue1 = (defaultsMask & 0x1000) != 0 ? "" : null;
		// The two extras bits are tested with opposite comparisons but give the same result: ""
		// when set, null when clear.
		String extrasValue2 = (defaultsMask & 0x2000) == 0 ? null : "";

		Intrinsics.f(country, "country");
		Intrinsics.f(title, "title");
		Intrinsics.f(hostname, "hostname");
		Intrinsics.f(ip, "ip");
		Intrinsics.f(vip, "vip");
		Intrinsics.f(sn, "sn");
		Intrinsics.f(ticketValue, "ticket");
		Intrinsics.f(extrasValue1, "extras1");
		Intrinsics.f(extrasValue2, "extras2");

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
