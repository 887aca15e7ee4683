// Stand-in for the app's backend (which can't be had here): the endpoints, working on the Store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Store.DeleteRequest;
import stubserver.Store.Event;
import stubserver.Store.FollowUp;
import stubserver.Store.OtherWork;
import stubserver.Store.Picture;
import stubserver.Store.Sale;
import stubserver.Store.Service;
import stubserver.Store.Tracking;
import stubserver.Store.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.s;

/** One method per endpoint; each returns the JSON answer as maps and lists. */
class Api {
    /** Optional fields a stage move may carry (sent when the stage-move flag is "1"). */
    static final List<String> MOVE_FIELDS = Arrays.asList("date", "area", "amount", "benificiary_no", "application_no",
            "geotagger_name", "geotagger_mobile_no", "farmer_representative_geotagging", "reg_no_mpfsts", "farmer_order_no",
            "farmer_sap_no", "work_order_no", "cc_date", "cc_no", "date_cc_sent_sbu_office", "crop_spacing", "bank_name",
            "branch_name", "order_status");
    static final String[] LOCATION = {"state", "district", "mandal", "village", "dealer", "crop"};
    static final int OTHER_WORK_SCORE = 1;

    /** An uploaded file part of a multipart body. */
    static class Part {
        String name, filename;
        byte[] data;
    }

    private final Store st;
    private final File uploads;

    Api(Store st, File uploads) { this.st = st; this.uploads = uploads; }

    Object call(String ep, Map<String, String> p, List<Part> files, String base) throws IOException {
        switch (ep) {
            case "login": return login(p);
            case "sales_pipeline_stage_moves": return stageMoves(p);
            case "get_pre_post_services": return m("success", 1, "data", serviceRows(null));
        }
        User u = st.users.get(p.get("api_code"));
        if (u == null) return fail("Invalid api code");
        switch (ep) {
            case "get_settings": return settings(u);
            case "sales_pipeline_stages": return pipelineStages(u, p);
            case "sales_list": return salesList(u);
            case "sales_stage_update": return stageUpdate(u, p);
            case "sales_delete_request": return deleteRequest(u, p);
            case "farmer_registration": return register(u, p);
            case "update_sales_data": return updateSale(u, p);
            case "follow_up_list": return followUpList(u);
            case "follow_up_update": return followUpUpdate(u, p);
            case "add_other_work": return addOtherWork(u, p);
            case "get_report_count": return reportCount(u, p);
            case "get_report": return report(u, p, base);
            case "get_score": return score(u);
            case "get_top_pictures": return pictures(u);
            case "add_my_space": return addMySpace(u, p, files);
            case "get_farmer_pre_post_services": return farmerServices(p);
            case "store_farmer_pre_post_services": return storeService(u, p);
            default: return fail("Unknown endpoint " + ep);
        }
    }

    private Object login(Map<String, String> p) {
        for (User u : st.users.values())
            if (u.mobile.equals(p.get("mobile")) && u.password.equals(p.get("password")))
                return m("success", 1, "message", "Login Successful", "data", m("name", u.name, "api_code", u.apiCode,
                        "mobile", u.mobile, "profile_pic", u.profilePic, "state_id", u.stateId, "work_flow_id", u.workFlowId));
        return fail("Invalid mobile number or password");
    }

    private Object settings(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : st.seed.entrySet())
            if (!Arrays.asList("users", "pipelines", "_comment").contains(e.getKey())) data.put(e.getKey(), e.getValue());
        // The screens' filters offer the districts of the first stored state: the caller's state comes first.
        List<JsonElement> states = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("state")) states.add(s(e.getAsJsonObject(), "id").equals(u.stateId) ? 0 : states.size(), e);
        data.put("state", states);
        return m("success", 1, "data", data);
    }

    private Object pipelineStages(User u, Map<String, String> p) {
        List<JsonObject> pipe = st.pipeline(flow(u, p), or(p.get("stage_type"), "1"), or(p.get("fsa_display"), "0"));
        if (pipe == null) return fail("No stages found");
        List<Object> out = new ArrayList<>();
        for (JsonObject o : pipe)
            out.add(m("id", s(o, "id"), "name", s(o, "name"), "stage", s(o, "stage"), "keyword", s(o, "keyword"), "score", s(o, "score")));
        return m("success", 1, "data", out);
    }

    /** One row per pipeline stage id and fsa_display 0..3 (type = the pipeline's stage type), whatever fsa_display asks. */
    private Object stageMoves(Map<String, String> p) {
        String flow = p.get("work_flow_id");
        boolean known = false;
        for (User u : st.users.values()) known |= u.workFlowId.equals(flow);
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (JsonElement pe : st.seed.getAsJsonArray("pipelines")) {
            JsonObject pipe = pe.getAsJsonObject();
            if (known && !s(pipe, "work_flow_id").equals(flow)) continue;
            for (JsonElement se : pipe.getAsJsonArray("stages")) {
                JsonObject stage = se.getAsJsonObject();
                List<String> flags = new ArrayList<>();
                for (JsonElement f : Store.arr(stage, "moves")) flags.add(f.getAsString());
                for (int fsa = 0; fsa <= 3; fsa++) {
                    Map<String, Object> row = m("id", String.valueOf(id++), "sp_stage_id", s(stage, "id"));
                    for (String f : MOVE_FIELDS) row.put(f, flags.contains(f) ? "1" : "0");
                    row.putAll(m("active", "1", "created_by", "1", "updated_by", "1", "deleted_at", "",
                            "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00",
                            "work_flow_id", s(pipe, "work_flow_id"), "fsa_display", String.valueOf(fsa), "type", s(pipe, "stage_type")));
                    out.add(row);
                }
            }
        }
        return m("success", 1, "data", out);
    }

    private Object salesList(User u) {
        List<Object> out = new ArrayList<>();
        for (Sale x : st.salesOf(u.apiCode)) {
            Map<String, Object> row = saleRow(x, true);
            List<Object> tr = new ArrayList<>();
            for (Tracking t : x.trackings) tr.add(m("sales_id", t.salesId, "stage_to", t.stageTo, "area", t.area));
            row.put("stage_trackings", tr);
            out.add(row);
        }
        return m("success", 1, "data", out);
    }

    private Map<String, Object> saleRow(Sale x, boolean names) {
        Map<String, Object> row = m("id", x.id, "name", x.name, "father_name", x.fatherName, "mobile", x.mobile, "aadhar_hp", x.aadharHp);
        String[] ids = {x.state, x.district, x.mandal, x.village, x.dealer, x.crop};
        for (int i = 0; i < ids.length; i++) row.put(LOCATION[i], names ? st.nameOf(LOCATION[i], ids[i]) : ids[i]);
        row.putAll(m("stage", x.stage, "stage_name", x.stageName, "area", x.area, "entry_date", x.entryDate, "type", x.type,
                "fsa_display", x.fsaDisplay, "work_flow_id", x.workFlowId, "application_no", x.applicationNo));
        return row;
    }

    private Object register(User u, Map<String, String> p) {
        for (Sale x : st.salesOf(u.apiCode))
            if (x.mobile.equals(p.get("mobile")) && x.entryDate.equals(p.get("entry_date"))) return ok("Farmer already registered");
        if (blank(p.get("name")) || blank(p.get("mobile"))) return fail("Name and mobile are required");
        for (String k : LOCATION) if (!st.known(k, p.get(k))) return fail("Invalid " + k);
        Sale x = new Sale();
        x.owner = u.apiCode; x.type = "1"; x.workFlowId = u.workFlowId; x.fsaDisplay = or(p.get("fsa_type"), "0");
        x.stage = or(p.get("stage"), "1");
        if (st.pipeline(x.workFlowId, "1", x.fsaDisplay) == null) return fail("No pipeline for this registration type");
        if (st.stageOf(x, x.stage) == null) return fail("Invalid stage");
        x.id = st.newId();
        x.name = p.get("name"); x.fatherName = or(p.get("father_name"), ""); x.mobile = p.get("mobile");
        x.aadharHp = or(p.get("aadhar_hp"), "");
        x.state = p.get("state"); x.district = p.get("district"); x.mandal = p.get("mandal");
        x.village = p.get("village"); x.dealer = p.get("dealer"); x.crop = p.get("crop");
        x.area = or(p.get("area"), or(p.get("other"), "0.00"));
        x.applicationNo = or(p.get("application_no"), "");
        x.entryDate = x.updated = or(p.get("entry_date"), Store.now());
        x.stageName = st.stageName(x, x.stage);
        st.sales.add(x);
        enter(x, null, x.area, x.entryDate, Collections.<String, String>emptyMap());
        return ok("Farmer registered successfully");
    }

    /** Records the sale's arrival at its current stage: tracking row, score event, follow-up, post-work sale. */
    private void enter(Sale x, String from, String area, String date, Map<String, String> values) {
        Tracking t = new Tracking();
        t.salesId = x.id; t.stageFrom = from; t.stageTo = x.stage; t.area = area; t.entryDate = date;
        t.values.putAll(values);
        x.trackings.add(t);
        JsonObject stage = st.stageOf(x, x.stage);
        if (stage != null) event(x.owner, date, "sale:" + s(stage, "id"), s(stage, "name"), Integer.parseInt(or(s(stage, "score"), "0")));
        // Follow-up rule: entering a pipeline stage whose seed entry names a follow-up group opens
        // (or moves) the sale's single follow-up to that group, pending.
        if (stage != null && !s(stage, "followup").isEmpty()) {
            FollowUp f = st.followUpOf(x.id);
            if (f == null) {
                f = new FollowUp();
                f.id = st.newId(); f.salesId = x.id; f.owner = x.owner;
                st.followUps.add(f);
            }
            f.group = s(stage, "followup"); f.type = x.type; f.status = "0"; f.statusName = "Pending"; f.entryDate = date;
        }
        // Post-work rule: a type-1 sale moved past its last stage starts a type-2 sale at the first
        // stage of the flow's post-work pipeline, when the flow has one.
        List<JsonObject> post = st.pipeline(x.workFlowId, "2", x.fsaDisplay);
        if ("1".equals(x.type) && "100".equals(x.stage) && post != null && !post.isEmpty()) {
            Sale y = new Sale();
            y.id = st.newId(); y.owner = x.owner; y.type = "2"; y.workFlowId = x.workFlowId; y.fsaDisplay = x.fsaDisplay;
            y.name = x.name; y.fatherName = x.fatherName; y.mobile = x.mobile; y.aadharHp = x.aadharHp;
            y.state = x.state; y.district = x.district; y.mandal = x.mandal; y.village = x.village; y.dealer = x.dealer; y.crop = x.crop;
            y.area = x.area; y.applicationNo = x.applicationNo; y.entryDate = y.updated = date;
            y.stage = s(post.get(0), "stage"); y.stageName = s(post.get(0), "name");
            y.extras.put("from_sales_id", x.id);
            st.sales.add(y);
            enter(y, null, y.area, date, Collections.<String, String>emptyMap());
        }
    }

    private void event(String owner, String date, String key, String name, int points) {
        Event e = new Event();
        e.owner = owner; e.date = date; e.key = key; e.name = name; e.points = points;
        st.events.add(e);
    }

    private Object stageUpdate(User u, Map<String, String> p) {
        Sale x = owned(u, p.get("sales_id"));
        if (x == null) return fail("Invalid sales id");
        String to = p.get("stage_to"), from = p.get("stage_from");
        if (blank(to)) return fail("stage_to is required");
        if (to.equals(x.stage)) return ok("Stage updated successfully");
        if (!x.stage.equals(from)) return fail("Sale is at stage " + x.stage + ", not " + from);
        if (!to.equals("100") && st.stageOf(x, to) == null) return fail("Invalid stage " + to);
        Map<String, String> values = new LinkedHashMap<>();
        for (String f : MOVE_FIELDS) if (!blank(p.get(f))) values.put(f, p.get(f));
        x.stage = to;
        x.stageName = st.stageName(x, to);
        x.extras.putAll(values);
        if (values.containsKey("area")) x.area = values.get("area");
        if (values.containsKey("application_no")) x.applicationNo = values.get("application_no");
        x.updated = or(p.get("entry_date"), Store.now());
        enter(x, from, values.get("area"), x.updated, values);
        return ok("Stage updated successfully");
    }

    private Object deleteRequest(User u, Map<String, String> p) {
        Sale x = owned(u, p.get("sales_id"));
        if (x == null) return fail("Invalid sales id");
        if (x.deleteRequested) return ok("Delete request already sent");
        x.deleteRequested = true;
        DeleteRequest d = new DeleteRequest();
        d.salesId = x.id; d.owner = u.apiCode; d.entryDate = Store.now();
        st.deleteRequests.add(d);
        return ok("Delete request sent successfully");
    }

    private Object updateSale(User u, Map<String, String> p) {
        Sale x = owned(u, p.get("sales_id"));
        if (x == null) return fail("Invalid sales id");
        for (String k : LOCATION) if (!st.known(k, p.get(k))) return fail("Invalid " + k);
        if (blank(p.get("name")) || blank(p.get("mobile"))) return fail("Name and mobile are required");
        x.name = p.get("name"); x.fatherName = or(p.get("father_name"), x.fatherName); x.mobile = p.get("mobile");
        x.aadharHp = or(p.get("aadhar_hp"), x.aadharHp);
        x.state = p.get("state"); x.district = p.get("district"); x.mandal = p.get("mandal");
        x.village = p.get("village"); x.dealer = p.get("dealer"); x.crop = p.get("crop");
        if (!blank(p.get("area"))) x.area = p.get("area");
        if (p.get("application_no") != null) x.applicationNo = p.get("application_no");
        if (!blank(p.get("comment"))) x.extras.put("comment", p.get("comment"));
        return ok("Farmer details updated successfully");
    }

    private Object followUpList(User u) {
        List<Object> out = new ArrayList<>();
        for (FollowUp f : st.followUps) {
            Sale x = st.sale(f.salesId);
            if (!f.owner.equals(u.apiCode) || x == null) continue;
            Map<String, Object> row = saleRow(x, true);
            row.remove("stage_name");
            row.putAll(m("id", f.id, "sales_id", x.id, "stage", f.group, "status", f.status, "status_name", f.statusName,
                    "entry_date", f.entryDate, "type", f.type));
            out.add(row);
        }
        return m("success", 1, "data", out);
    }

    private Object followUpUpdate(User u, Map<String, String> p) {
        FollowUp f = null;
        for (FollowUp g : st.followUps) if (g.id.equals(p.get("follow_up")) && g.owner.equals(u.apiCode)) f = g;
        if (f == null) return fail("Invalid follow up");
        JsonObject status = st.followStatus(p.get("status"), f.group);
        if (status == null) return fail("Invalid status");
        f.status = s(status, "stage"); f.statusName = s(status, "name");
        return ok("Follow up updated successfully");
    }

    private Object addOtherWork(User u, Map<String, String> p) {
        JsonObject act = st.activity(p.get("activity_type"));
        if (act == null) return fail("Invalid activity type");
        String date = or(p.get("entry_date"), Store.now());
        for (OtherWork w : st.otherWork)
            if (w.owner.equals(u.apiCode) && w.entryDate.equals(date) && w.activityType.equals(p.get("activity_type")))
                return ok("Other work already added");
        OtherWork w = new OtherWork();
        w.id = st.newId(); w.owner = u.apiCode; w.activityType = s(act, "stage"); w.activity = s(act, "name"); w.entryDate = date;
        w.fields.putAll(p);
        w.fields.remove("api_code");
        st.otherWork.add(w);
        event(u.apiCode, date, "work:" + w.activityType, w.activity, OTHER_WORK_SCORE);
        return ok("Other work added successfully");
    }

    // ---- reports: the caller's sales (type 1/2, counted at their current stage when last changed
    // within from..to) and other work (type 3, by activity_type, entry date within from..to).

    private boolean inRange(String date, Map<String, String> p) {
        String d = date == null || date.length() < 10 ? "" : date.substring(0, 10);
        return (blank(p.get("from_date")) || d.compareTo(p.get("from_date")) >= 0)
                && (blank(p.get("to_date")) || d.compareTo(p.get("to_date")) <= 0);
    }

    private boolean located(Map<String, String> p, String district, String mandal, String village, String dealer) {
        return same(p.get("district"), district) && same(p.get("mandal"), mandal) && same(p.get("village"), village) && same(p.get("dealer"), dealer);
    }

    private static boolean same(String filter, String value) {
        return blank(filter) || "0".equals(filter) || filter.equals(value);
    }

    private List<Sale> reportSales(User u, Map<String, String> p, String type) {
        List<Sale> out = new ArrayList<>();
        for (Sale x : st.salesOf(u.apiCode))
            if (x.type.equals(type) && x.workFlowId.equals(flow(u, p)) && x.fsaDisplay.equals(or(p.get("fsa_display"), "0"))
                    && inRange(x.updated, p) && located(p, x.district, x.mandal, x.village, x.dealer)) out.add(x);
        return out;
    }

    private List<OtherWork> reportWork(User u, Map<String, String> p) {
        List<OtherWork> out = new ArrayList<>();
        for (OtherWork w : st.otherWork)
            if (w.owner.equals(u.apiCode) && inRange(w.entryDate, p)
                    && located(p, w.fields.get("district"), w.fields.get("mandal"), w.fields.get("village"), w.fields.get("dealer"))) out.add(w);
        return out;
    }

    private Object reportCount(User u, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (String type : new String[]{"1", "2"}) {
            List<Sale> sales = reportSales(u, p, type);
            List<JsonObject> pipe = st.pipeline(flow(u, p), type, or(p.get("fsa_display"), "0"));
            if (pipe == null) continue;
            List<String[]> stages = new ArrayList<>();
            for (JsonObject o : pipe) stages.add(new String[]{s(o, "stage"), s(o, "name")});
            stages.add(new String[]{"100", "Completed"});
            for (String[] sg : stages) {
                int n = 0;
                for (Sale x : sales) if (x.stage.equals(sg[0])) n++;
                if (n > 0 || !sg[0].equals("100")) out.add(m("name", sg[1], "count", n, "type", type, "stage", sg[0]));
            }
        }
        List<OtherWork> work = reportWork(u, p);
        for (JsonObject a : st.stages("3")) {
            int n = 0;
            for (OtherWork w : work) if (w.activityType.equals(s(a, "stage"))) n++;
            out.add(m("name", s(a, "name"), "count", n, "type", "3", "stage", s(a, "stage")));
        }
        return m("success", 1, "count", out);
    }

    private Object report(User u, Map<String, String> p, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String type = or(p.get("type"), "1"), stage = or(p.get("stage"), "");
        if (type.equals("3")) {
            for (OtherWork w : reportWork(u, p)) {
                if (!w.activityType.equals(stage)) continue;
                Map<String, String> f = w.fields;
                rows.add(m("id", w.id, "name", or(f.get("farmer_name"), ""), "farmer_name", or(f.get("farmer_name"), ""),
                        "mobile", or(f.get("mobile"), ""), "district", st.nameOf("district", f.get("district")),
                        "mandal", st.nameOf("mandal", f.get("mandal")), "village", st.nameOf("village", f.get("village")),
                        "dealer", st.nameOf("dealer", f.get("dealer")), "stage", w.activityType, "stage_name", w.activity,
                        "type", "3", "activity", or(f.get("other"), w.activity), "entry_date", w.entryDate));
            }
        } else {
            for (Sale x : reportSales(u, p, type)) {
                if (!x.stage.equals(stage)) continue;
                Map<String, Object> row = saleRow(x, true);
                row.putAll(m("farmer_name", x.name, "activity", x.stageName));
                rows.add(row);
            }
        }
        int size = Math.max(1, Integer.parseInt(or(p.get("paginate"), "10")));
        int page = Math.max(1, Integer.parseInt(or(p.get("page"), "1")));
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), page * size);
        String next = to < rows.size() ? base + "api/get_report?page=" + (page + 1) : null;
        return m("success", 1, "data", m("current_page", page, "per_page", size, "total", rows.size(),
                "next_page_url", next, "data", rows.subList(from, to)));
    }

    // ---- score: rows = the caller's pipeline stages and activities; count = events in the period,
    // total = count x points; common = the user with the most points in each period.

    private static final String[] PERIODS = {"today", "week", "month", "year"};

    private static boolean inPeriod(String date, String period) {
        LocalDate d, now = LocalDate.now();
        try { d = LocalDate.parse(date.substring(0, 10)); } catch (RuntimeException e) { return false; }
        if (d.isAfter(now)) return false;
        switch (period) {
            case "today": return d.equals(now);
            case "week": return !d.isBefore(now.with(DayOfWeek.MONDAY));
            case "month": return d.getYear() == now.getYear() && d.getMonth() == now.getMonth();
            default: return d.getYear() == now.getYear();
        }
    }

    private Object score(User u) {
        List<String[]> keys = new ArrayList<>();   // key, name, points
        for (JsonElement pe : st.seed.getAsJsonArray("pipelines")) {
            JsonObject pipe = pe.getAsJsonObject();
            if (!s(pipe, "work_flow_id").equals(u.workFlowId)) continue;
            for (JsonElement se : pipe.getAsJsonArray("stages")) {
                JsonObject o = se.getAsJsonObject();
                keys.add(new String[]{"sale:" + s(o, "id"), s(o, "name"), or(s(o, "score"), "0")});
            }
        }
        for (JsonObject a : st.stages("3")) keys.add(new String[]{"work:" + s(a, "stage"), s(a, "name"), String.valueOf(OTHER_WORK_SCORE)});
        List<Object> rows = new ArrayList<>();
        for (String[] k : keys) {
            Map<String, Object> row = m("name", k[1], "score", k[2]);
            for (String per : PERIODS) {
                int count = 0, total = 0;
                for (Event e : st.events)
                    if (e.owner.equals(u.apiCode) && e.key.equals(k[0]) && inPeriod(e.date, per)) { count++; total += e.points; }
                row.put(per + "_total", String.valueOf(total));
                row.put(per + "_count", String.valueOf(count));
            }
            rows.add(row);
        }
        Map<String, Object> common = new LinkedHashMap<>();
        for (String per : PERIODS) {
            User best = null;
            int bestScore = 0;
            for (User v : st.users.values()) {
                int total = 0;
                for (Event e : st.events) if (e.owner.equals(v.apiCode) && inPeriod(e.date, per)) total += e.points;
                if (total > bestScore) { best = v; bestScore = total; }
            }
            common.put(per + "_total", m("score", bestScore, "user", m("name", best == null ? "" : best.name,
                    "profile_pic", best == null ? "" : best.profilePic)));
        }
        return m("success", 1, "data", m("user", rows, "common", common));
    }

    // ---- pictures

    private Object pictures(User u) {
        List<Object> farmer = new ArrayList<>(), work = new ArrayList<>(), top = new ArrayList<>();
        for (int i = st.pictures.size() - 1; i >= 0; i--) {
            Picture pic = st.pictures.get(i);
            User owner = st.users.get(pic.owner);
            Map<String, Object> row = m("id", pic.id, "image_path", pic.imagePath, "created_at", pic.createdAt, "description", pic.description);
            if (pic.owner.equals(u.apiCode)) ("2".equals(pic.imageType) ? farmer : work).add(row);
            if (top.size() < 10) {
                Map<String, Object> t = new LinkedHashMap<>(row);
                t.put("user", m("name", owner == null ? "" : owner.name, "profile_pic", owner == null ? "" : owner.profilePic));
                top.add(t);
            }
        }
        return m("success", 1, "data", m("farmer_pictures", farmer, "work_pictures", work, "top_pictures", top));
    }

    private Object addMySpace(User u, Map<String, String> p, List<Part> files) throws IOException {
        String type = p.get("image_type");
        if (!"1".equals(type) && !"2".equals(type)) return m("success", 0, "error", 1, "message", "Invalid image type");
        if (files.isEmpty()) return m("success", 0, "error", 1, "message", "No images received");
        for (Part f : files) {
            Picture pic = new Picture();
            pic.id = st.newId(); pic.owner = u.apiCode; pic.imageType = type;
            String ext = f.filename != null && f.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
            String name = "pic" + pic.id + ext.toLowerCase();
            Files.write(new File(uploads, name).toPath(), f.data);
            pic.imagePath = "uploads/" + name;
            pic.description = or(p.get("description"), "");
            pic.createdAt = Store.now();
            st.pictures.add(pic);
        }
        return ok(files.size() + " picture(s) uploaded successfully");
    }

    // ---- pre/post service visits (MH)

    private List<Object> serviceRows(String mobile) {
        List<Object> out = new ArrayList<>();
        for (Service v : st.services) {
            if (mobile != null && !mobile.equals(v.mobile)) continue;
            Map<String, Object> row = m("id", v.id);
            for (String k : new String[]{"mobile", "farmer_name", "state", "district", "mandal", "village", "mis_type_id",
                    "date_of_installation", "service", "service_category_id", "service_no", "service_name_id", "created_at",
                    "date_service_visit", "service_status_id", "remark"})
                row.put(k, or(v.fields.get(k), ""));
            out.add(row);
        }
        return out;
    }

    private Object farmerServices(Map<String, String> p) {
        String mobile = or(p.get("mobile_no"), "");
        List<Object> sales = new ArrayList<>();
        for (Sale x : st.sales) if (x.mobile.equals(mobile)) sales.add(saleRow(x, false));
        return m("success", 1, "data", m("pre_post_services", serviceRows(mobile), "sales_pipelines", sales));
    }

    private Object storeService(User u, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (blank(mobile) || blank(p.get("farmer_name"))) return fail("Mobile and farmer name are required");
        int last = 0;
        for (Service v : st.services) {
            if (!v.mobile.equals(mobile)) continue;
            if (v.serviceNo.equals(p.get("service_no"))) return ok("Service already saved");
            try { last = Math.max(last, Integer.parseInt(v.serviceNo)); } catch (NumberFormatException ignored) { }
        }
        Service v = new Service();
        v.id = st.newId(); v.owner = u.apiCode; v.mobile = mobile; v.createdAt = Store.now();
        v.serviceNo = p.get("service_no") != null && p.get("service_no").matches("\\d+") ? p.get("service_no") : String.valueOf(last + 1);
        v.fields.putAll(p);
        v.fields.remove("api_code");
        v.fields.put("service_no", v.serviceNo);
        v.fields.put("created_at", v.createdAt);
        st.services.add(v);
        return ok("Service details saved successfully");
    }

    // ---- helpers

    private Sale owned(User u, String id) {
        Sale x = st.sale(id);
        return x != null && x.owner.equals(u.apiCode) ? x : null;
    }

    private static String flow(User u, Map<String, String> p) {
        return or(p.get("work_flow_id"), u.workFlowId);
    }

    static boolean blank(String v) { return v == null || v.trim().isEmpty() || v.equals("null"); }

    static String or(String v, String dflt) { return blank(v) ? dflt : v; }

    static Map<String, Object> ok(String msg) { return m("success", 1, "message", msg); }

    static Map<String, Object> fail(String msg) { return m("success", 0, "message", msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
