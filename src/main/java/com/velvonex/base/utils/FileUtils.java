/*
 * Reads a bundled asset as UTF-8 text through the context that AppManager holds.
 */
package com.velvonex.base.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * The asset's text, line breaks kept; empty when the asset is missing.
     */
    public static StringBuilder readAssetsFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                AppManager.getInstance().getContext().getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops each terminator, so one newline is added back per line; a final
                // line without one gains it, and CRLF becomes a bare newline.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // An error part way through keeps the lines already read in the returned builder.
            Log.e("readAssetsFile " + path + ": " + e.getMessage());
        }
        return sb;
    }
}
