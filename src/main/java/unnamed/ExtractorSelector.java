/*
 * Chooses the first extractor, in array order, whose sniff accepts the input, initializes it with
 * the output and caches it. Once an extractor is cached, later calls return it without touching
 * the input. After each sniff attempt the peek position is rewound. If none accepts, it throws an
 * exception listing every extractor's class name.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorSelector {
    public final Extractor[] extractors;
    public final ExtractorOutput output;
    public Extractor selectedExtractor;

    public ExtractorSelector(Extractor[] extractors, ExtractorOutput output) {
        this.extractors = extractors;
        this.output = output;
    }

    public final Extractor selectExtractor(ExtractorInput input) throws IOException, InterruptedException {
        Extractor selected = selectedExtractor;
        if (selected != null) {
            return selected;
        } else {
            Extractor[] extractors = this.extractors;

            for (Extractor extractor : extractors) {
                try {
                    // Array order is priority: the first extractor that accepts wins, and the ones
                    // after it are not sniffed.
                    if (extractor.sniff(input)) {
                        selectedExtractor = extractor;
                        break;
                    }
                } catch (EOFException e) {
                    // The input ended while sniffing; try the next extractor.
                } finally {
                    // Resetting in finally gives each extractor the input from the same start,
                    // whether it accepted, refused or hit end of input; other IOExceptions still
                    // propagate after the reset.
                    input.peekBufferPosition = 0;
                }
            }

            selected = selectedExtractor;
            if (selected != null) {
                // init runs only on the first successful selection, because later calls return the
                // cached extractor early.
                selected.init(output);
                return selectedExtractor;
            } else {
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < extractors.length; ++i) {
                    builder.append(extractors[i].getClass().getSimpleName());
                    // A separator is added after every name but the last, e.g. three extractors
                    // give "X, Y, Z".
                    int length = extractors.length - 1;
                    if (i < length) {
                        builder.append(", ");
                    }
                }

                String err = Texts.concat("None of the available extractors (", builder.toString(), ") could read the stream.");
                throw new UnrecognizedInputException(err);
            }
        }
    }
}
