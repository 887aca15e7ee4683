package com.gardador.js.netafim.maharastra;

import com.gardador.js.netafim.TestSupport;

import stubserver.Store;

/** What the Maharashtra pipeline tests (FSA, DFS, bank business) share. */
public final class Pipelines {

    public static final String MH_API = "MH-KEY-0002";
    /** District ids of the seed: Pune (mandal Baramati 4, village Malegaon 5) and Nashik (Niphad 6, Pimpalgaon 7). */
    public static final String PUNE = "3", NASHIK = "4";

    private Pipelines() {
    }

    /** A mobile number no other sale has. */
    public static String mobile() {
        return TestSupport.mobile("97");
    }

    /**
     * Registers a Maharashtra sale as the app does (POST api/farmer_registration, stage 1) in the
     * pipeline fsaType (1 FSA, 2 DFS, 3 bank business) and the district, and returns the stored sale.
     */
    public static Store.Sale register(String name, String mobile, String fsaType, String district) throws Exception {
        return register(name, mobile, fsaType, district, "1");
    }

    /** The same, entered at a later stage (as the older registration screen allows). */
    public static Store.Sale register(String name, String mobile, String fsaType, String district, String stage) throws Exception {
        boolean pune = PUNE.equals(district);
        TestSupport.post("farmer_registration", "api_code", MH_API, "name", name, "father_name", "F " + name,
                "mobile", mobile, "state", "2", "district", district, "mandal", pune ? "4" : "6", "village", pune ? "5" : "7",
                "dealer", "2", "crop", "1", "stage", stage, "area", "5", "aadhar_hp", " ", "entry_date", TestSupport.now(),
                "device_type", "2", "fsa_type", fsaType, "application_no", "1".equals(fsaType) ? "APP" + mobile : "");
        return TestSupport.sale(mobile);
    }

    /** Number of the Maharashtra user's stored sales in a pipeline at a stage (district "" = any). */
    public static int stored(String fsa, String stage, String district) throws Exception {
        return stored(fsa, stage, district, "");
    }

    /** The same for the sales last changed today, as today's reports count them. */
    public static int storedToday(String fsa, String stage, String district) throws Exception {
        return stored(fsa, stage, district, TestSupport.now().substring(0, 10));
    }

    private static int stored(String fsa, String stage, String district, String day) throws Exception {
        Store store = TestSupport.server().store();
        int n = 0;
        synchronized (store) {
            for (Store.Sale x : store.salesOf(MH_API))
                if ("1".equals(x.type) && fsa.equals(x.fsaDisplay) && stage.equals(x.stage)
                        && (district.isEmpty() || district.equals(x.district)) && x.updated.startsWith(day)) n++;
        }
        return n;
    }
}
