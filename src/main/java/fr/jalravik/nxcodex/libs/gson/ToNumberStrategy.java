package fr.jalravik.nxcodex.libs.gson;

import fr.jalravik.nxcodex.libs.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A strategy for choosing a {@link Number} from a {@link JsonReader}. Custom
 * strategies can return any {@link Number} subclass, such as
 * {@link java.math.BigDecimal}.
 *
 */
public interface ToNumberStrategy {

    /**
     * Must consume exactly one value from the reader and return it.
     */
    Number readNumber(JsonReader in) throws IOException;
}
