/*
 * Fetches a URL over HttpURLConnection and parses the body as one JSON object; every failure
 * becomes null, so the caller needs only a null check.
 */
package starting;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the promoted-app list. Runs on AppListTask's background thread.
 */
public class AppListFetcher {

    /**
     * Returns the parsed JSON, or null when the request or the parse fails.
     */
    public JSONObject getJsonFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait up to ten seconds before failing.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 returns null before the body is read, and the finally
            // block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back before the text is
                // parsed.
                builder.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
