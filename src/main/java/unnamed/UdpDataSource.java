/*
 * Reads UDP datagrams from a unicast address or a joined multicast group through a stream-style
 * read API. open binds a socket to the host and port of the URI. read receives one packet at a
 * time into a fixed buffer and hands it out across as many calls as the caller needs. close leaves
 * the group, closes the socket and reports the end of the transfer once. The stream length is
 * reported as unknown.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/** A UDP data source. */
public final class UdpDataSource extends BaseDataSource {

  public final byte[] buffer;
  public final DatagramPacket packet;

  public Uri uri;
  public DatagramSocket socket;
  public MulticastSocket multicastSocket;
  public InetAddress address;
  public boolean opened;

  public int pendingBytes;

  /** Creates a new instance. */
  public UdpDataSource() {
    super(true);
    // Datagrams longer than 2000 bytes are cut to the buffer size, and the excess is lost.
    buffer = new byte[2000];
    packet = new DatagramPacket(buffer, 0, 2000);
  }

  @Override
  public long open(DataSpec dataSpec) throws UdpSourceException {
    uri = dataSpec.uri;
    String host = uri.getHost();
    // Fails fast when the URI has no host.
    host.getClass();
    int port = uri.getPort();
    // transferInitializing runs before socket setup, and transferStarted runs only after setup
    // succeeds.
    transferInitializing(dataSpec);

    try {
      address = InetAddress.getByName(host);
      InetSocketAddress socketAddress = new InetSocketAddress(address, port);
      if (address.isMulticastAddress()) {
        multicastSocket = new MulticastSocket(socketAddress);
        multicastSocket.joinGroup(address);
        socket = multicastSocket;
      } else {
        socket = new DatagramSocket(socketAddress);
      }
      // Each receive waits at most 8000 ms before failing with a timeout.
      socket.setSoTimeout(8000);
    } catch (SecurityException e) {
      throw new UdpSourceException(2006, e);
    } catch (IOException e) {
      throw new UdpSourceException(2001, e);
    }

    // opened lets close report transferEnded only for an open that got this far.
    opened = true;
    transferStarted(dataSpec);
    return -1L;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws UdpSourceException {
    if (readLength == 0) {
      return 0;
    } else if (pendingBytes == 0) {
      // We don't currently have any data available to read. Let's try and get some.
      try {
        this.socket.getClass();
        socket.receive(packet);
      } catch (SocketTimeoutException e) {
        throw new UdpSourceException(2002, e);
      } catch (IOException e) {
        throw new UdpSourceException(2001, e);
      }
      int packetLength = packet.getLength();
      pendingBytes = packetLength;
      bytesTransferred(packetLength);
    }

    int packetLength = packet.getLength();
    // A 1500-byte packet read with readLength 1000 copies bytes 0 to 999 and leaves 500 pending;
    // the next call starts at offset 1000 and copies those 500.
    int packetOffset = packetLength - pendingBytes;
    int bytesToRead = Math.min(pendingBytes, readLength);
    System.arraycopy(this.buffer, packetOffset, buffer, offset, bytesToRead);
    pendingBytes -= bytesToRead;
    return bytesToRead;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() {
    uri = null;
    // Leave the multicast group.
    if (multicastSocket != null) {
      try {
        address.getClass();
        multicastSocket.leaveGroup(address);
      } catch (IOException e) {
        // Do nothing.
      }
      multicastSocket = null;
    }
    // Close the socket.
    if (socket != null) {
      socket.close();
      socket = null;
    }
    address = null;
    // Clearing pendingBytes makes the next read receive a fresh packet.
    pendingBytes = 0;
    if (opened) {
      opened = false;
      transferEnded();
    }
  }
}
