// Stand-in for the app's backend (which can't be had here): the in-memory store, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server holds. Requests are served one at a time while holding this object's lock;
 * tests that read the lists while requests may run should synchronize on the store too.
 */
public class Store {

    public static class User {
        public String name, mobile, password, apiCode, profilePic, stateId, workFlowId;
    }

    /** A farmer's sale. Location/dealer/crop fields hold ids; sales_list renders them as names. */
    public static class Sale {
        public String id, owner, name, fatherName, mobile, aadharHp, state, district, mandal, village, dealer, crop;
        /** stage = order number in the sale's pipeline (100 = past the last stage). */
        public String stage, stageName, type, fsaDisplay, workFlowId, area, applicationNo, entryDate, updated;
        public boolean deleteRequested;
        /** Optional values sent with stage moves (date, amount, bank_name, order_status, ...) and update comments. */
        public final Map<String, String> extras = new LinkedHashMap<>();
        public final List<Tracking> trackings = new ArrayList<>();
    }

    public static class Tracking {
        /** area is null when the move carried no area. */
        public String salesId, stageFrom, stageTo, area, entryDate;
        public final Map<String, String> values = new LinkedHashMap<>();
    }

    /** One follow-up per sale; group = followup_stage.sub_type, status "0" = pending. */
    public static class FollowUp {
        public String id, salesId, owner, group, type, status, statusName, entryDate;
    }

    public static class OtherWork {
        public String id, owner, activityType, activity, entryDate;
        /** Every form field sent (farmer_name, sap_code, mobile, state..dealer ids or "null", other, asts_stage, ...). */
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public static class Service {
        public String id, owner, mobile, serviceNo, createdAt;
        /** Every form field sent (farmer_name, state..village ids, mis_type_id, service, ...). */
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public static class Picture {
        /** imageType "1" work picture, "2" farmer picture; imagePath relative to the base URL. */
        public String id, owner, imageType, imagePath, description, createdAt;
    }

    public static class DeleteRequest {
        public String salesId, owner, entryDate;
    }

    /** A scored event (registration, stage move, other work) for get_score. */
    public static class Event {
        public String owner, date, key, name;
        public int points;
    }

    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Sale> sales = new ArrayList<>();
    public final List<FollowUp> followUps = new ArrayList<>();
    public final List<OtherWork> otherWork = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<Picture> pictures = new ArrayList<>();
    public final List<DeleteRequest> deleteRequests = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    private final Map<String, Map<String, String>> names = new HashMap<>();
    private int nextId = 1;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.name = s(o, "name"); u.mobile = s(o, "mobile"); u.password = s(o, "password");
            u.apiCode = s(o, "api_code"); u.profilePic = s(o, "profile_pic");
            u.stateId = s(o, "state_id"); u.workFlowId = s(o, "work_flow_id");
            users.put(u.apiCode, u);
        }
        for (String t : new String[]{"state", "district", "mandal", "village", "crop", "dealer"}) {
            Map<String, String> m = new HashMap<>();
            for (JsonElement e : seed.getAsJsonArray(t)) m.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name"));
            names.put(t, m);
        }
    }

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Sale sale(String id) {
        for (Sale x : sales) if (x.id.equals(id)) return x;
        return null;
    }

    public List<Sale> salesOf(String apiCode) {
        List<Sale> out = new ArrayList<>();
        for (Sale x : sales) if (x.owner.equals(apiCode)) out.add(x);
        return out;
    }

    public FollowUp followUpOf(String salesId) {
        for (FollowUp f : followUps) if (f.salesId.equals(salesId)) return f;
        return null;
    }

    String newId() { return String.valueOf(nextId++); }

    /** Name of a lookup id (table state, district, mandal, village, crop, dealer), or "" if unknown. */
    public String nameOf(String table, String id) {
        String n = id == null ? null : names.get(table).get(id);
        return n == null ? "" : n;
    }

    boolean known(String table, String id) { return id != null && names.get(table).containsKey(id); }

    /** Ordered stages of the pipeline (work flow, stage type 1|2, fsa_display), or null if there is none. */
    public List<JsonObject> pipeline(String flow, String stageType, String fsa) {
        for (JsonElement e : seed.getAsJsonArray("pipelines")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "work_flow_id").equals(flow) && s(p, "stage_type").equals(stageType) && s(p, "fsa_display").equals(fsa)) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement st : p.getAsJsonArray("stages")) out.add(st.getAsJsonObject());
                return out;
            }
        }
        return null;
    }

    /** The stage with this order in the sale's pipeline, or null (also for 100). */
    public JsonObject stageOf(Sale sale, String order) {
        List<JsonObject> p = pipeline(sale.workFlowId, sale.type, sale.fsaDisplay);
        if (p != null) for (JsonObject st : p) if (s(st, "stage").equals(order)) return st;
        return null;
    }

    public String stageName(Sale sale, String order) {
        JsonObject st = stageOf(sale, order);
        return st != null ? s(st, "name") : "100".equals(order) ? "Completed" : "";
    }

    /** Seed "stage" rows of one type (3 = other-work activities). */
    public List<JsonObject> stages(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stage")) if (s(e.getAsJsonObject(), "type").equals(type)) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject activity(String order) {
        for (JsonObject st : stages("3")) if (s(st, "stage").equals(order)) return st;
        return null;
    }

    /** The followup_stage row for this status id (preferring the given group), or null. */
    JsonObject followStatus(String status, String group) {
        JsonObject any = null;
        for (JsonElement e : seed.getAsJsonArray("followup_stage")) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "stage").equals(status)) continue;
            if (s(o, "sub_type").equals(group)) return o;
            any = o;
        }
        return any;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
