/*
 * Stores sample bytes in a singly linked list of BufferNode spans, each given a MemoryChunk taken
 * from a shared SampleAllocator, and copies them back out into sample buffers. Positions are
 * absolute byte offsets along the whole list. The writer calls preAllocate so the write node has a
 * chunk and a successor. readSampleData uses readToArray and readToBuffer to copy from any
 * position across node boundaries. discardTo hands the chunks of nodes that end at or before a
 * position back to the pool. head, read and write mark the oldest node, the node reading continues
 * from and the node being filled.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleQueue {
    public final SampleAllocator allocator;
    public final ParsableBuffer scratch;
    /**
     * Absolute offset that preAllocate subtracts from the write node's end to find how much room
     * is left.
     */
    public long readPosition;
    public BufferNode head;
    public BufferNode read;
    public BufferNode write;

    public SampleQueue(SampleAllocator allocator) {
        this.allocator = allocator;
        this.scratch = new ParsableBuffer(32);
        // All three pointers start on one node at position 0, so writing, reading and discarding
        // begin from the same place.
        BufferNode node = new BufferNode(0L);
        this.head = node;
        this.read = node;
        this.write = node;
    }

    public final void discardTo(long position) {
        // -1 means there is nothing to discard, and the list is left as it is.
        if (position == -1) {
            return;
        }
        BufferNode node;
        while (true) {
            node = this.head;
            // The loop stops at the first node that still contains position. With nodes ending at
            // 65536 and 131072, position 70000 frees the first node and stops at the second, while
            // position 65535 frees nothing.
            if (position < node.endPosition) {
                break;
            }
            SampleAllocator allocator = this.allocator;
            MemoryChunk chunk = node.chunk;
            // Hand the chunk back to the allocator's pool.
            synchronized (allocator) {
                // Pushes the chunk onto the pool's free stack and wakes threads waiting on the
                // allocator. preAllocate grows this array whenever handed-out chunks outnumber its
                // slots, which keeps room for every returned chunk.
                allocator.availableChunks[allocator.availableCount++] = chunk;
                allocator.allocatedCount--;
                allocator.notifyAll();
            }
            BufferNode discarded = this.head;
            // Clearing chunk and next leaves the freed node holding no reference to the pooled
            // chunk or to the rest of the list.
            discarded.chunk = null;
            BufferNode next = discarded.next;
            discarded.next = null;
            this.head = next;
        }
        // A read pointer left on a freed node moves to the new head, so reading never starts from
        // a released chunk.
        if (this.read.startPosition < node.startPosition) {
            this.read = node;
        }
    }

    /**
     * Makes sure the write node has a chunk and a following node, then returns how many of the
     * requested bytes fit. That is length capped by write.endPosition minus readPosition; asking
     * for 1000 bytes with 300 left returns 300.
     */
    public final int preAllocate(int length) {
        BufferNode node = this.write;
        // Only a write node without a chunk needs one; a node that already has a chunk keeps using
        // it.
        if (node.chunk == null) {
            SampleAllocator allocator = this.allocator;
            MemoryChunk chunk;
            // Reuse a pooled chunk if there is one, else create a new one and grow the pool.
            synchronized (allocator) {
                // allocatedCount is raised before the pool is checked, so it counts this chunk
                // whether it is reused or newly made.
                int allocated = ++allocator.allocatedCount;
                if (allocator.availableCount > 0) {
                    int index = --allocator.availableCount;
                    MemoryChunk[] available = allocator.availableChunks;
                    chunk = available[index];
                    available[index] = null;
                } else {
                    // New chunks are always 65536 bytes.
                    chunk = new MemoryChunk(new byte[65536]);
                    MemoryChunk[] available = allocator.availableChunks;
                    int capacity = available.length;
                    // When handed-out chunks outnumber the pool array's slots, the array doubles,
                    // for example from 100 to 200, so discardTo can later store every chunk.
                    if (allocated > capacity) {
                        allocator.availableChunks = Arrays.copyOf(available, capacity + capacity);
                    }
                }
            }
            // The next node starts where this one ends, keeping positions continuous along the
            // list.
            BufferNode next = new BufferNode(this.write.endPosition);
            node.chunk = chunk;
            node.next = next;
        }
        return Math.min(length, (int) (this.write.endPosition - this.readPosition));
    }

    /**
     * Copies one sample, extras.size bytes starting at extras.offset, from the node list into
     * buffer and returns the node where reading stopped, so the caller can carry on from there.
     * Any headers are read first, and extras.offset and extras.size are moved past them, so the
     * last copy sees only the payload.
     */
    public static BufferNode readSampleData(BufferNode node, SampleBuffer buffer, SampleExtras extras,
            ParsableBuffer scratch) {
        // In this branch the sample starts with an encryption header. Its signal byte uses the top
        // bit to flag a subsample table and the low seven bits for the IV size; a signal of 0x88,
        // for example, means a table follows an 8-byte IV.
        if (buffer.hasFlag(1073741824)) {
            long offset = extras.offset;
            int subsampleCount = 1;
            scratch.reset(1);
            BufferNode afterSignal = readToArray(node, offset, scratch.data, 1);
            long position = offset + 1;
            byte signalByte = scratch.data[0];
            boolean subsampleEncryption = (signalByte & 0x80) != 0;
            int ivSize = signalByte & 0x7f;
            SampleCryptoInfo cryptoInfo = buffer.cryptoInfo;
            byte[] iv = cryptoInfo.iv;
            // A new IV array is 16 bytes, and a reused one is zero-filled, so an IV shorter than
            // the array is padded with zeros.
            if (iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(iv, (byte) 0);
            }
            node = readToArray(afterSignal, position, cryptoInfo.iv, ivSize);
            position += ivSize;
            if (subsampleEncryption) {
                scratch.reset(2);
                node = readToArray(node, position, scratch.data, 2);
                position += 2;
                // Without a table the whole sample counts as one subsample.
                subsampleCount = scratch.readUnsignedShort();
            }
            int[] clearDataSizes = cryptoInfo.numBytesOfClearData;
            // The previous sample's arrays are reused only when they hold at least subsampleCount
            // entries; otherwise new ones are made.
            if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
                clearDataSizes = new int[subsampleCount];
            }
            int[] encryptedDataSizes = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
                encryptedDataSizes = new int[subsampleCount];
            }
            if (subsampleEncryption) {
                // Each table entry is 6 bytes, a 2-byte clear length followed by a 4-byte
                // encrypted length, so 3 subsamples take 18 bytes.
                int subsampleDataLength = subsampleCount * 6;
                scratch.reset(subsampleDataLength);
                node = readToArray(node, position, scratch.data, subsampleDataLength);
                position += subsampleDataLength;
                scratch.setPosition(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearDataSizes[i] = scratch.readUnsignedShort();
                    encryptedDataSizes[i] = scratch.readInt();
                }
            } else {
                clearDataSizes[0] = 0;
                // With no table everything after the header is encrypted. A size of 1000 with a
                // 1-byte signal and an 8-byte IV leaves 991 encrypted bytes.
                encryptedDataSizes[0] = extras.size - ((int) (position - extras.offset));
            }
            CryptoSettings settings = extras.cryptoSettings;
            byte[] key = settings.key;
            byte[] sampleIv = cryptoInfo.iv;
            int mode = settings.mode;
            int encryptedBlocks = settings.encryptedBlocks;
            int clearBlocks = settings.clearBlocks;
            cryptoInfo.numSubSamples = subsampleCount;
            cryptoInfo.numBytesOfClearData = clearDataSizes;
            cryptoInfo.numBytesOfEncryptedData = encryptedDataSizes;
            cryptoInfo.key = key;
            cryptoInfo.iv = sampleIv;
            cryptoInfo.mode = mode;
            cryptoInfo.encryptedBlocks = encryptedBlocks;
            cryptoInfo.clearBlocks = clearBlocks;
            // The same values are copied into the platform MediaCodec.CryptoInfo so that both
            // views agree.
            MediaCodec.CryptoInfo frameworkInfo = cryptoInfo.frameworkCryptoInfo;
            frameworkInfo.numSubSamples = subsampleCount;
            frameworkInfo.numBytesOfClearData = clearDataSizes;
            frameworkInfo.numBytesOfEncryptedData = encryptedDataSizes;
            frameworkInfo.key = key;
            frameworkInfo.iv = sampleIv;
            frameworkInfo.mode = mode;
            // The block pattern is set only on API level 24 (N) and later, where
            // MediaCodec.CryptoInfo supports patterns.
            if (PlatformInfo.SDK_INT >= Build.VERSION_CODES.N) {
                CryptoPatternHolder patternHolder = cryptoInfo.patternHolder;
                CryptoPatternHolder.setPattern(patternHolder, encryptedBlocks, clearBlocks);
            }
            long sampleOffset = extras.offset;
            // Moves offset forward and shrinks size by the header length, so the rest of the
            // method sees only the bytes after the header.
            int bytesRead = (int) (position - sampleOffset);
            extras.offset = sampleOffset + bytesRead;
            extras.size -= bytesRead;
        }
        // In this branch the data begins with a 4-byte length. That many sample bytes go to
        // buffer.data and all the bytes after them go to buffer.supplementalData; size 1000 with a
        // length of 600 leaves 396 supplemental bytes.
        if (buffer.hasFlag(268435456)) {
            scratch.reset(4);
            BufferNode afterSize = readToArray(node, extras.offset, scratch.data, 4);
            int sampleSize = scratch.readInt();
            extras.offset += 4;
            extras.size -= 4;
            buffer.ensureCapacity(sampleSize);
            BufferNode afterSample = readToBuffer(afterSize, extras.offset, buffer.data, sampleSize);
            extras.offset += sampleSize;
            int remaining = extras.size - sampleSize;
            extras.size = remaining;
            Buffer supplemental = buffer.supplementalData;
            // supplementalData is replaced only when it is missing or too small; otherwise it is
            // cleared so the new bytes start at position zero.
            if (supplemental == null || supplemental.capacity() < remaining) {
                buffer.supplementalData = ByteBuffer.allocate(remaining);
            } else {
                ((Buffer) buffer.supplementalData).clear();
            }
            return readToBuffer(afterSample, extras.offset, buffer.supplementalData, extras.size);
        }
        // Plain case: all remaining bytes go into buffer.data.
        buffer.ensureCapacity(extras.size);
        return readToBuffer(node, extras.offset, buffer.data, extras.size);
    }

    /**
     * Copies length bytes starting at an absolute position into target and returns the node that
     * holds the next unread byte. It first walks to the node containing position, then moves
     * across node boundaries. The whole range must already be written into the list.
     */
    public static BufferNode readToArray(BufferNode node, long position, byte[] target, int length) {
        while (position >= node.endPosition) {
            node = node.next;
        }
        int remaining = length;
        while (remaining > 0) {
            // Copies at most what is left in the current node. Reading 10 bytes at 65530 from a
            // node ending at 65536 takes 6 bytes here and 4 from the next node.
            int toCopy = Math.min(remaining, (int) (node.endPosition - position));
            MemoryChunk chunk = node.chunk;
            // position minus startPosition turns the absolute position into an index within this
            // node's chunk.
            System.arraycopy(chunk.data, (int) (position - node.startPosition), target, length - remaining, toCopy);
            remaining -= toCopy;
            position += toCopy;
            // Moving on exactly at a node's end means the returned node is already the right start
            // for a following read.
            if (position == node.endPosition) {
                node = node.next;
            }
        }
        return node;
    }

    /**
     * Same walk as readToArray, but it writes into a ByteBuffer with put, which moves the buffer's
     * position forward by length.
     */
    public static BufferNode readToBuffer(BufferNode node, long position, ByteBuffer target, int length) {
        while (position >= node.endPosition) {
            node = node.next;
        }
        while (length > 0) {
            int toCopy = Math.min(length, (int) (node.endPosition - position));
            MemoryChunk chunk = node.chunk;
            target.put(chunk.data, (int) (position - node.startPosition), toCopy);
            length -= toCopy;
            position += toCopy;
            if (position == node.endPosition) {
                node = node.next;
            }
        }
        return node;
    }
}
