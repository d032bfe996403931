// Stand-in for Cloud Firestore's CollectionReference (not served here): reads the collection from
// NAME.json in the firestore.data folder, an object of document id to an object of fields.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** A missing or unreadable collection file fails the task. There is one source, so it is not used. */
    public Task<QuerySnapshot> get(Source source) {
        try {
            File file = new File(System.getProperty("firestore.data", ""), path + ".json");
            JSONObject collection = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (Iterator<String> ids = collection.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject fields = collection.getJSONObject(id);
                Map<String, Object> data = new LinkedHashMap<>();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    data.put(name, fields.get(name));
                }
                documents.add(new QueryDocumentSnapshot(id, data));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (IOException | JSONException exception) {
            return Tasks.forException(exception);
        }
    }
}
