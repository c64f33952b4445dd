package prireto.samsung.galaxy.mini2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the app's servers over HTTP
 */
public class serverCom {

	/** Sends a GET of url and returns the body of the answer; param1 and param2 are not used */
	public String getAns(String url, String param1, String param2) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder ans = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				if (ans.length() > 0)
					ans.append('\n');
				ans.append(line);
			}
			return ans.toString();
		} finally {
			connection.disconnect();
		}
	}
}
