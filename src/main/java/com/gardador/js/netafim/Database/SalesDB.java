package com.gardador.js.netafim.Database;
import android.database.sqlite.SQLiteOpenHelper;

//central database
public class SalesDB extends SQLiteOpenHelper {

    /**
     * File name that SQLiteOpenHelper opens in the app's database directory. A changed value names
     * a different file, so existing installs would start with an empty database and leave the old
     * file unused on disk.
     */
    public static final String DATABASE_NAME  ="netasalesDB.db";

    /**
     * Every string below is part of the stored schema, not just a label. SQLiteOpenHelper runs
     * onCreate only when the file is new. Renaming a table or column here without an upgrade step
     * leaves installed databases with the old names, and queries built from these constants then
     * fail with no such table or no such column.
     */
    public static final String LOGIN_TABLE="login";
    public static final String LOGIN_ID="id";
    public static final String LOGIN_APICODE="apicode";
    public static final String LOGIN_NAME="name";
    public static final String LOGIN_EMPCODE="empcode";
    public static final String LOGIN_EMAIL="email";
    public static final String LOGIN_MOBILE="mobile";
    public static final String LOGIN_USERTYPE="usertype";
    public static final String LOGIN_ACTIVE="active";


    public static final String FARMER_SALES_TABLE="Saleslist";
    /**
     * Sales_id is also the column name in FOLLOWUP_TABLE and, apart from case, in the offline
     * sales and follow-up tables. A query that joins any two of them must qualify the column with
     * its table, or SQLite rejects it as ambiguous.
     */
    public static final String FARMER_SALESID="Sales_id";
    public static final String FARMER_NAME="Name";
    public static final String FARMER_FNAME="Fname";
    public static final String FARMER_MOBILE="Mobile";
    public static final String FARMER_VILLAGE="Village";
    public static final String FARMER_AADHAR="Aadhar";
    public static final String FARMER_MANDAL="Mandal";
    public static final String FARMER_DISTRICT="District";
    public static final String FARMER_STATE="State";
    public static final String FARMER_CROP="Crop";
    public static final String FARMER_AREA="Area";
    public static final String FARMER_DEALER="Dealer";
    public static final String FARMER_ORDERTYPE="Order_type";
    public static final String FARMER_DATETIME="Create_date";
    public static final String FARMER_CURRENTSTAGE="Current_Stage";
    public static final String FARMER_CURRENTSTAGEID="Current_Stage_Id";
    public static final String FARMER_WORK_FLOW_ID = "work_flow_id";
    public static final String FARMER_FSA_DISPLAY = "fsa_display";
    public static final String FARMER_ORDER_NO = "farmer_order_no";
    public static final String FARMER_SAP_NO = "farmer_sap_no";
    public static final String FARMER_REP = "farmer_representative_geotagging";

    //offline farmer registrations
    public static final String FARMER_OFFLINE_TABLE="FarmerTable_Offline";
    /**
     * Emp_Code, Entry_By, Name, Mobile, Village, Mandal, District, State, Dealer, Sync and
     * Create_date are spelled the same as in OTHERWORK_TABLE_OFFLINE.
     */
    public static final String OF_FARMER_EMPCODE="Emp_Code";
    public static final String OF_FARMER_ENTRYBY="Entry_By";
    public static final String OF_FARMER_NAME="Name";
    public static final String OF_FARMER_FNAME="Fname";
    public static final String OF_FARMER_MOBILE="Mobile";
    public static final String OF_FARMER_AADHAR="Aadhar";
    public static final String OF_FARMER_VILLAGE="Village";
    public static final String OF_FARMER_MANDAL="Mandal";
    public static final String OF_FARMER_DISTRICT="District";
    public static final String OF_FARMER_STATE="State";
    public static final String OF_FARMER_CROP="Crop";
    public static final String OF_FARMER_AREA="Area";
    public static final String OF_FARMER_DEALER="Dealer";
    public static final String OF_FARMER_CURRENTSTAGE="Current_Stage";
    public static final String OF_FARMER_DATETIME="Create_date";
    public static final String OF_FARMER_SYNC="Sync";
    public static final String OF_FARMER_FSATYPE="fsa_type";
    public static final String OF_FARMER_APPLICATION_NUMBER="application_no";


    public static final String FOLLOWUP_TABLE="Followuplist";
    public static final String FOLLOWUP_ID="F_id";
    public static final String FOLLOWUP_SALESID="Sales_id";
    public static final String FOLLOWUP_NAME="Name";
    public static final String FOLLOWUP_FNAME="Fname";
    public static final String FOLLOWUP_MOBILE="Mobile";
    public static final String FOLLOWUP_CROP="Crop";
    public static final String FOLLOWUP_AREA="Area";
    public static final String FOLLOWUP_VILLAGE="Village";
    public static final String FOLLOWUP_MANDAL="Mandal";
    public static final String FOLLOWUP_DISTRICT="District";
    public static final String FOLLOWUP_STATE="State";
    public static final String FOLLOWUP_DEALER="Dealer";
    public static final String FOLLOWUP_ORDERTYPE="Order_type";
    public static final String FOLLOWUP_CURRENTSTAGE="Current_Stage";
    public static final String FOLLOWUP_CURRENTSTAGEID="Current_Stage_Id";
    public static final String FOLLOWUP_DATETIME="Create_date";
    public static final String FOLLOWUP_STATUS="Status";

    //follow stages
    public static final String FOLLOW_TABLE="follow";
    public static final String FOLLOW_TYPE="type";
    public static final String FOLLOW_STAGE="stage";
    public static final String FOLLOW_STAGENAME="stage_name";
    public static final String FOLLOW_SUBTYPE="subtype";
    public static final String FOLLOW_SUBTYPENAME="subtype_name";



    public static final String OFFLINE_FOLLOWUP_TABLE="Followuplist_offline";
    public static final String OFFLINE_FOLLOWUPID="F_id";
    public static final String OFFLINE_FOLLOWUPSTATUS="Status";
    public static final String OFFLINE_FOLLOWUPENTRYDATE="create_date";
    public static final String OFFLINE_FOLLOWUPORDERSYNC="sync";
    public static final String OFFLINE_FOLLOWUPSALESID="Sales_id";
    public static final String OFFLINE_FOLLOWUPAPICODE="apicode";

    public static final String OFFLINE_SALES_TABLE="Saleslist_offline";
    /**
     * SQLite compares identifiers without regard to ASCII case. So sales_id here and Sales_id in
     * FARMER_SALES_TABLE and FOLLOWUP_TABLE refer to the same column name in any query; only the
     * spelling kept in the schema differs. The same holds for create_date against Create_date.
     */
    public static final String OFFLINE_SALESID="sales_id";
    public static final String OFFLINE_APICODE="apicode";
    public static final String OFFLINE_ENTRYDATE="create_date";
    public static final String OFFLINE_ORDERSYNC="sync";
    public static final String OFFLINE_ORDERTYPE="order_type";
    public static final String OFFLINE_STAGEFROM="stage_from";
    public static final String OFFLINE_STAGETO="stage_to";

    public static final String BANK_TABLE="bank_table";
    public static final String BANK_ID="bank_id";
    public static final String BANK_CODE="bank_code";
    public static final String BANK_NAME="bank_name";
    /**
     * This holds the same string as BANK_NAME, but it is used as a table name, while BANK_NAME is
     * a column. The two are not interchangeable even though their values match.
     */
    public static final String BANK_NAME_TABLE="bank_name";

    public static final String BRANCH_NAME="branch_name";
    public static final String AMOUNT="amount";
    public static final String DATE="date";
    /**
     * The value is move_id, not id, so the constant name does not match its column. LOGIN_ID,
     * MIS_TYPE_ID and the SERVICE_*_ID constants are the ones whose column really is id.
     */
    public static final String ID="move_id";

    //stage moves
    public static final String STAGE_MOVE_TABLE="stage_moves";

    public static final String OTHERWORK_TABLE_OFFLINE="OtherWorkTable_Offline";
    public static final String OTHERWORK_SAPCODE="Sapcode";
    public static final String OTHERWORK_EMPCODE="Emp_Code";
    public static final String OTHERWORK_EMTRYBY="Entry_By";
    public static final String OTHERWORK_NAME="Name";
    public static final String OTHERWORK_MOBILE="Mobile";
    public static final String OTHERWORK_VILLAGE="Village";
    public static final String OTHERWORK_MANDAL="Mandal";
    public static final String OTHERWORK_DIS="District";
    public static final String OTHERWORK_STATE="State";
    public static final String OTHERWORK_DEALERID="Dealer_id";
    public static final String OTHERWORK_DEALER="Dealer";
    public static final String OTHERWORK_OTHER="Other";
    public static final String OTHERWORK_SYNC="Sync";
    public static final String OTHERWORK_DATETIME="Create_date";
    public static final String OTHERWORK_ASTS_STAGE="Current_ASTS_Stage";
    public static final String OTHERWORK_STAGE="Current_Stage";
    public static final String OTHERWORK_STATEID="State_id";
    public static final String OTHERWORK_DISID="District_id";
    public static final String OTHERWORK_MANDALID="Mandal_id";
    public static final String OTHERWORK_VILLAGEID="Village_id";

    /**
     * The OFF_REG_*_NAME constants here and in the three tables below all hold stage_name, the
     * same value as STAGE_NAME. A join across these tables needs table-qualified column names.
     */
    public static final String OFF_REG_SALES="off_reg_sales";
    public static final String OFF_REG_SALES_ID="sales_id";
    public static final String OFF_REG_SALES_NAME="stage_name";

    public static final String OFF_REG_BANK_BUSINESS="off_bank_business_table";
    public static final String OFF_REG_BANK_BUSINESS_ID="bank_business_id";
    public static final String OFF_REG_BANK_BUSINESS_NAME="stage_name";

    public static final String OFF_REG_DFS="off_dfs_table";
    public static final String OFF_REG_DFS_ID="dfs_id";
    public static final String OFF_REG_DFS_NAME="stage_name";

    public static final String OFF_REG_FSA="off_reg_fsa";
    /**
     * fsa_id is also the value of FSA_ID and OFFLINE_FSA_ID. dfs_id and bank_business_id repeat
     * the same way across their stage, offline and off_reg tables.
     */
    public static final String OFF_REG_FSA_ID="fsa_id";
    public static final String OFF_REG_FSA_NAME="stage_name";

    public static final String OFFLINE_DFS_TABLE="dfs_offline";
    public static final String OFFLINE_DFS_ENTRYDATE="create_date";
    public static final String OFFLINE_DFS_ORDERSYNC="sync";
    public static final String OFFLINE_DFS_ORDERTYPE="order_type";
    public static final String OFFLINE_DFS_STAGEFROM="stage_from";
    public static final String OFFLINE_DFS_STAGETO="stage_to";
    public static final String OFFLINE_DFS_ID="dfs_id";
    public static final String OFFLINE_DFS_APICODE="apicode";

    public static final String OFFLINE_BANK_BUSINESS_TABLE="bank_business_offline";
    public static final String OFFLINE_BANK_BUSINESS_ENTRYDATE="create_date";
    public static final String OFFLINE_BANK_BUSINESS_ORDERSYNC="sync";
    public static final String OFFLINE_BANK_BUSINESS_ORDERTYPE="order_type";
    public static final String OFFLINE_BANK_BUSINESS_STAGEFROM="stage_from";
    public static final String OFFLINE_BANK_BUSINESS_STAGETO="stage_to";
    public static final String OFFLINE_BANK_BUSINESS_ID="bank_business_id";
    public static final String OFFLINE_BANK_BUSINESS_APICODE="apicode";

    public static final String OFFLINE_FSA_TABLE="fsa_offline";
    public static final String OFFLINE_FSA_ENTRYDATE="create_date";
    public static final String OFFLINE_FSA_ORDERSYNC="sync";
    public static final String OFFLINE_FSA_ORDERTYPE="order_type";
    public static final String OFFLINE_FSA_STAGEFROM="stage_from";
    public static final String OFFLINE_FSA_STAGETO="stage_to";
    public static final String OFFLINE_FSA_ID="fsa_id";
    public static final String OFFLINE_FSA_APICODE="apicode";
    
    public static final String OFFLINE_POST_PRE_TABLE="post_pre_offline";
    public static final String OFFLINE_POST_PRE_FROM="stage_from";
    public static final String OFFLINE_POST_PRE_TO="stage_to";
    public static final String OFFLINE_POST_PRE_ID="pre_post_id";
    public static final String OFFLINE_POST_PRE_APICODE="apicode";
    public static final String OFFLINE_POST_PRE_ORDER_TYPE="order_type";
    public static final String OFFLINE_POST_PRE_ENTRYDATE="create_date";
    public static final String OFFLINE_POST_PRE_ORDERSYNC="sync";


    //stage types
    public static final String STAGE_TYPE_ID = "type_id";
    /**
     * code is the same column name used by MIS_TYPE_CODE, SERVICE_CATEGORY_CODE,
     * SERVICE_NAME_CODE, SERVICE_STATUS_CODE and SERVICE_TYPE_CODE.
     */
    public static final String STAGE_TYPE_CODE = "code";
    public static final String STAGE_TYPE = "stage_type";
    public static final String STAGE_TYPES_TABLE = "stage_types";

    //stages
    public static final String STAGE_ID = "stage_id";
    public static final String STAGE_NAME = "stage_name";
    public static final String STAGE_ORDER = "stage_order";
    public static final String STAGE_TABLE = "stage";

    //ASTS
    public static final String ASTS_NAME = "asts_name";
    public static final String ASTS_TABLE = "asts";

    //crop details
    public static final String CROP_TABLE = "crop";
    public static final String CROP_NAME="crop_name";
    public static final String CROP_SPACING = "crop_spacing";
    public static final String CROP_ID = "crop_id";

    //dynamic crop details
    public static final String DYNAMIC_VALUES="dynamic_values";

    //districts
    public static final String DISTRICT_TABLE = "district";
    public static final String DIS_ID="dis_id";
    /**
     * DIS_NAME, MANDAL_NAME, DEALER_NAME and DEALER_LOCATION_NAME are all the bare name. When a
     * query joins district, mandal and dealer, each one must be qualified or aliased, or the
     * result columns collide.
     */
    public static final String DIS_NAME ="name";
    public static final String DIS_STATEID="state_id";

    //mandals
    public static final String MANDAL_TABLE = "mandal";
    public static final String MANDAL_ID="mandal_id";
    public static final String MANDAL_NAME ="name";
    public static final String MANDAL_DISID="district_id";

    //dealer
    public static final String DEALER_TABLE = "dealer";
    public static final String DEALER_ID="dealer_id";
    public static final String DEALER_NAME ="name";
    public static final String DEALER_EMAIL="email";
    public static final String DEALER_MOBILE="mobile";
    public static final String DEALER_STATEID="state_id";
    public static final String DEALER_DISTRICTID="district_id";
    public static final String DEALER_VENDORID="vendor_id";

    //dealer for the stage
    public static final String  DEALER_LOCATION_TABLE="dealer_location";
    /**
     * The dealer_location columns use exactly the same strings as the DEALER_* columns. Either set
     * of constants therefore addresses the same columns in both tables.
     */
    public static final String DEALER_LOCATION_ID="dealer_id";
    public static final String DEALER_LOCATION_NAME ="name";
    public static final String DEALER_LOCATION_EMAIL="email";
    public static final String DEALER_LOCATION_MOBILE="mobile";
    public static final String DEALER_LOCATION_STATEID="state_id";
    public static final String DEALER_LOCATION_DISTRICTID="district_id";
    public static final String DEALER_LOCATION_VENDORID="vendor_id";


    //sales pipelines
    public static final String PIPELINE = "pipeline";
    public static final String PIPELINE_ID="pipeline_id";
    public static final String PIPELINE_NAME="pipeline_name";
    public static final String PIPELINE_STAGE="pipeline_stage";
    public static final String PIPELINE_COUNT="pipeline_count";
    public static final String PIPELINE_KEYWORD="pipeline_keyword";
    public static final String PIPELINE_SCORE="pipeline_score";

    //fsa
    public static final String FSA_STAGES = "fsa_stages";
    public static final String FSA_ID="fsa_id";
    public static final String FSA_NAME="fsa_name";
    public static final String FSA_STAGE="fsa_stage";
    public static final String FSA_COUNT="fsa_count";
    public static final String DYNAMIC_FSA_VALUES="dynamic_values";
    public static final String FSA_KEYWORD="fsa_keyword";
    public static final String FSA_SCORE="fsa_score";
    public static final String FSA_DISPLAY="fsa_display";

    //DFS
    public static final String DFS_STAGES = "dfs_stages";
    public static final String DFS_ID="dfs_id";
    public static final String DFS_NAME="dfs_name";
    public static final String DFS_STAGE="dfs_stage";
    public static final String DFS_COUNT="dfs_count";
    public static final String DYNAMIC_DFS_VALUES="dynamic_values";
    public static final String DFS_KEYWORD="dfs_keyword";
    public static final String DFS_SCORE="dfs_score";

    //bank business
    public static final String BANK_BUSINESS_STAGES_TABLE = "bank_business_stages";
    public static final String BANK_BUSINESS_ID="bank_business_id";
    public static final String BANK_BUSINESS_NAME="bank_business_name";
    public static final String BANK_BUSINESS_STAGE="bank_business_stage";
    public static final String BANK_BUSINESS_KEYWORD="bank_business_keyword";
    public static final String BANK_BUSINESS_SCORE="bank_business_score";
    public static final String BANK_BUSINESS_COUNT="bank_business_count";
    public static final String DYNAMIC_BANK_BUSINESS_VALUES="dynamic_values";

    //pre / post stages
    public static final String PRE_POST_ANDRA_STAGES = "pre_post_andra_table";
    /**
     * pre_post_id is also the value of OFFLINE_POST_PRE_ID, even though that offline table's name
     * is spelled post_pre.
     */
    public static final String PRE_POST_ID="pre_post_id";
    public static final String PRE_POST_NAME="pre_post_name";
    public static final String PRE_POST_STAGE="pre_post_stage";
    public static final String PRE_POST_COUNT="pre_post_count";
    public static final String DYNAMIC_POST_PRE_VALUES="dynamic_values";
    public static final String PRE_POST_KEYWORD="pre_post_keyword";
    public static final String PRE_POST_SCORE="pre_post_score";

    //stage history tracker
    public static final String STAGE_TRACKER = "stage_trackings";
    public static final String  SP_STAGE_ID="sp_stage_id";
    /**
     * created_at is also the value of PRE_POST_SERVICE_LIST_SERVICE_CREATED, so stage_trackings
     * and the service list share this column name.
     */
    public static final String CREATED_AT="created_at";
    public static final String AREA="area";

    //record details
    public static final String ACTIVE="active";
    public static final String CREATED_BY="created_by";
    public static final String DELETE_AT="deleted_at";
    public static final String ORDER_STATUS="order_status";
    public static final String APPLICATION_NO="application_no";
    public static final String REGISTER_NUMBER="reg_no_mpfsts";
    public static final String BENIFICIARY_NO="benificiary_no";
    public static final String CC_NO="cc_no";
    public static final String CC_DATE="cc_date";
    public static final String CC_DATE_SENT="date_cc_sent_sbu_office";
    public static final String GEOTAGGER_NAME="geotagger_name";
    public static final String GEOTAGGER_MOBILE_NO="geotagger_mobile_no";

    //mis types
    public static final String MIS_TYPE_TABLE="mis_type_table";
    public static final String MIS_TYPE_ID="id";
    public static final String MIS_TYPE_NAME="name";
    public static final String MIS_TYPE_CODE="code";

    //service categories
    public static final String SERVICE_CATEGORY_TABLE="service_category_table";
    public static final String SERVICE_CATEGORY_ID="id";
    public static final String SERVICE_CATEGORY_NAME="name";
    public static final String SERVICE_CATEGORY_CODE="code";

    //service names
    public static final String SERVICE_NAME_TABLE="service_name_table";
    public static final String SERVICE_NAME_TYPE_ID="id";
    public static final String SERVICE_NAME="name";
    public static final String SERVICE_NAME_CODE="code";
    public static final String SERVICE_CATOGORY_TYPE_ID="service_category_id";

    //service statuses
    public static final String SERVICE_STATUS_TABLE="service_status_table";
    public static final String SERVICE_STATUS_ID="id";
    public static final String SERVICE_STATUS_NAME="name";
    public static final String SERVICE_STATUS_CODE="code";

    //service types
    public static final String SERVICE_TYPE_TABLE="service_type_table";
    public static final String SERVICE_TYPE_ID="id";
    public static final String SERVICE_TYPE_CODE="code";

    //service type names
    public static final String SERVICE_TYPE_NAME_TABLE="service_type_name_table";
    public static final String SERVICE_TYPE_NAME_TYPE_ID="id";
    public static final String SERVICE_TYPE_NAME_ID="service_name_id";
    public static final String SERVICE_TYPE_NAME_SERVICE_TYPE_ID="service_type_id";

    //pre / post service list
    public static final String PRE_POST_SERVICE_LIST_TABLE="pre_post_service_list_table";
    public static final String PRE_POST_SERVICE_LIST_ID="list_id";
    public static final String PRE_POST_SERVICE_LIST_MISTYPE_ID="mis_type_id";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_CATEORY_ID="service_category_id";
    public static final String PRE_POST_SERVICE_LIST_SERVICE="service";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_NAME="service_name";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_NUMBER="service_no";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_STATUS_ID="service_status_id";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_CREATED="created_at";
    public static final String PRE_POST_SERVICE_LIST_FARMER_NAME="farmer_name";
    public static final String PRE_POST_SERVICE_LIST_MOBILE="mobile";
    public static final String PRE_POST_SERVICE_LIST_FARMER_VILLAGE="village";
    public static final String PRE_POST_SERVICE_LIST_FARMER_MANDAL="mandal";
    public static final String PRE_POST_SERVICE_LIST_FARMER_DISTRICT="district";
    public static final String PRE_POST_SERVICE_LIST_FARMER_STATE="state";
    public static final String PRE_POST_SERVICE_LIST_DATE_OF_INSTALLATION="date_of_installation";
    public static final String PRE_POST_SERVICE_LIST_DATE_SERVICE_VISIT="date_service_visit";
    public static final String PRE_POST_SERVICE_LIST_REMARK="remark";
    public static final String PRE_POST_SERVICE_LIST_SYNC="sync";

    //pre / post service list offline
    public static final String PRE_POST_SERVICE_LIST_TABLE_OFFLINE="pre_post_service_list_table_offline";
    /**
     * The offline list has no service_name or created_at column, unlike
     * PRE_POST_SERVICE_LIST_TABLE. A row moved between the two tables cannot carry those two
     * fields. Every other column keeps the same spelling in both tables.
     */
    public static final String PRE_POST_SERVICE_LIST_ID_OFFLINE="list_id";
    public static final String PRE_POST_SERVICE_LIST_MISTYPE_ID_OFFLINE="mis_type_id";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_CATEORY_ID_OFFLINE="service_category_id";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_OFFLINE="service";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_NUMBER_OFFLINE="service_no";
    public static final String PRE_POST_SERVICE_LIST_SERVICE_STATUS_ID_OFFLINE="service_status_id";
    public static final String PRE_POST_SERVICE_LIST_FARMER_NAME_OFFLINE="farmer_name";
    public static final String PRE_POST_SERVICE_LIST_MOBILE_OFFLINE="mobile";
    public static final String PRE_POST_SERVICE_LIST_FARMER_VILLAGE_OFFLINE="village";
    public static final String PRE_POST_SERVICE_LIST_FARMER_MANDAL_OFFLINE="mandal";
    public static final String PRE_POST_SERVICE_LIST_FARMER_DISTRICT_OFFLINE="district";
    public static final String PRE_POST_SERVICE_LIST_FARMER_STATE_OFFLINE="state";
    public static final String PRE_POST_SERVICE_LIST_DATE_OF_INSTALLATION_OFFLINE="date_of_installation";
    public static final String PRE_POST_SERVICE_LIST_DATE_SERVICE_VISIT_OFFLINE="date_service_visit";
    public static final String PRE_POST_SERVICE_LIST_REMARK_OFFLINE="remark";
    public static final String PRE_POST_SERVICE_LIST_SYNC_OFFLINE="sync";

}
