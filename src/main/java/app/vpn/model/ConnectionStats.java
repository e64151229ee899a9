package app.vpn.model;

import vpn.socket.ChannelInfo;

import java.io.Serializable;

/**
 * Model to store connection status and data stats.
 */
public final class ConnectionStats implements Serializable {

	public VpnState state;

	public long totalRead, totalWritten;
	public long readRate,  writeRate;

	public long maxRead, maxWrite;

	public long maxRateSum;

	public ChannelInfo socketType;

	// When the connection came up, in System.currentTimeMillis() terms.
	public long startTime;

	/**
	 * Starts in the same state that reset() restores.
	 */
	public ConnectionStats() {
		state = VpnState.NotConnect;
		socketType = ChannelInfo.NONE;
	}

	public void setState(VpnState state) {
		this.state = state;
	}

	/**
	 * Clears every counter and also drops the server, unlike the constructor.
	 */
	public void reset() {

		state = VpnState.NotConnect;

		totalRead = 0;
		totalWritten = 0;
		readRate = 0;
		writeRate = 0;
		
		maxRead = maxWrite = 0;
		maxRateSum = 0;
		socketType = ChannelInfo.NONE;
		server = null;
	}

	public ChannelConfig server;

	/** A snapshot of the state, counters and server as they are now. */
	public ConnectionStats copy() {
		ConnectionStats copy = new ConnectionStats();
		copy.state = state;
		copy.totalRead = totalRead;
		copy.totalWritten = totalWritten;
		copy.readRate = readRate;
		copy.writeRate = writeRate;
		copy.maxRead = maxRead;
		copy.maxWrite = maxWrite;
		copy.maxRateSum = maxRateSum;
		copy.socketType = socketType;
		copy.server = server;
		copy.startTime = startTime;
		return copy;
	}
	
	@Override
	public String toString() {
		// The output leaves out maxRateSum and the server.
		String msg = "socktype:" + socketType;
		msg += " state:" + state;

		// stats write and read
		msg += " R/S=" + totalRead + '/' + totalWritten + 
			" 1s:R/S=" + readRate + '/' + writeRate + "  max:R/S=" + maxRead + '/' + maxWrite;
		return msg;
	}
}
