/*
 * Command-line entry point that turns one DataQueryInput JSON file into a data store query string
 * on standard output. It reads the file, deserializes it, refuses input that
 * DataQueryInput.isValid rejects, then passes it to the QueryBuilder singleton and prints the
 * result. Exit status 2 means wrong usage, and 1 means an unreadable or invalid file.
 */
import com.dorvitra.datastorequery.queries.DataStoreQuery;
import com.dorvitra.datastorequery.userquery.common.QueryUtility;
import com.dorvitra.datastorequery.userquery.object.DataQueryInput;
import com.dorvitra.datastorequery.userquery.querybuilder.QueryBuilder;
import com.dorvitra.platformsdk.utilities.Serialize_JSON;

/**
 * Reads a DataQueryInput JSON file, builds its data store query and prints it as JSON.
 * Usage: java BuildQuery.java input.json
 */
public class BuildQuery {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: BuildQuery <DataQueryInput JSON file>");
			System.exit(2);
		}
		QueryUtility.getInstance();
		// getFileData returns null for a missing file and returns the text with its line breaks
		// removed, as the helper tests show.
		String json = QueryUtility.getFileData(args[0]);
		if (json == null) {
			System.err.println("Cannot read " + args[0]);
			System.exit(1);
		}
		DataQueryInput input = (DataQueryInput) Serialize_JSON.getObject(json, DataQueryInput.class);
		if (!DataQueryInput.isValid(input)) {
			System.err.println("Refused: " + args[0] + " is not a valid query input (DataQueryInput.isValid is false)");
			System.exit(1);
		}
		DataStoreQuery query = QueryBuilder.getInstance().getDataStoreQuery(input);
		System.out.println(query.createDataStoreQueryString());
	}
}
