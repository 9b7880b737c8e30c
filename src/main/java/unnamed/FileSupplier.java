/*
 * Something that can hand out a File whenever asked.
 */
package unnamed;

import java.io.File;

public interface FileSupplier {
    File getFile();
}
