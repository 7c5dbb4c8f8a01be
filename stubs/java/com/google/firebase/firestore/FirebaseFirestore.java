// Stand-in for Cloud Firestore's FirebaseFirestore: collections of documents kept in memory for
// the run; documents(name) lets a test read what was written.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // Collection name -> document id -> fields.
    private static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(documents(collectionPath));
    }

    public static Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = COLLECTIONS.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            COLLECTIONS.put(collectionPath, documents);
        }
        return documents;
    }
}
