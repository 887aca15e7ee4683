/*
 * Keeps the app's local SQLite store. It defines the schema and fills reference tables (places,
 * dealers, crops, stages, service lookups) from server JSON. It queues changes made offline with a
 * text sync flag of "0", and answers the list, count and lookup queries the screens run. A
 * reference table is refreshed by calling its delete method and then its insert method, because
 * most inserts append without clearing first. Pipeline-style lists read their stage rows and
 * attach live counts from Saleslist, chosen by Current_Stage_Id, Order_type and fsa_display.
 * Methods get the helper's database handle themselves and close it when done.
 */
package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.adapterclass.FollowCountModel;
import com.gardador.js.netafim.adapterclass.FollowupModel;
import com.gardador.js.netafim.adapterclass.ListPrework_Class;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.ReportModel;
import com.gardador.js.netafim.models.APPrePostModel;
import com.gardador.js.netafim.models.BankModel;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.madhyapradesh.MPGardaDorModel;
import com.gardador.js.netafim.models.maharastra.BankBusinessStageListModel;
import com.gardador.js.netafim.models.maharastra.DFSStageListModel;
import com.gardador.js.netafim.models.maharastra.FSAStagesModel;
import com.gardador.js.netafim.models.maharastra.GardaDorModel;
import com.gardador.js.netafim.models.maharastra.PrePostServiceModel;
import com.gardador.js.netafim.models.maharastra.StageMove;
import com.gardador.js.netafim.models.maharastra.StageNamesModel;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


//central database
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Same file name the constructor passes to SQLiteOpenHelper as a literal string; the two must
     * stay equal for this constant to name the real database file.
     */
    public static final String DATABASE_NAME  ="netasalesDB.db";

    /**
     * Column names of the login table. Like the other name constants below, these mirror literal
     * names written into the CREATE TABLE strings of onCreate, so changing a value here renames
     * nothing in the schema.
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


    /**
     * Columns of Saleslist, the local copy of farmer orders. Current_Stage_Id, Order_type and
     * fsa_display are the three columns that the count and enquiry queries filter on.
     */
    public static final String FARMER_SALES_TABLE="Saleslist";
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
    /**
     * Current_Stage holds the stage name shown on screen and Current_Stage_Id the stage key the
     * queries match; insertSaleslist sets both, while updatesaleslist changes only the id.
     */
    public static final String FARMER_CURRENTSTAGE="Current_Stage";
    public static final String FARMER_CURRENTSTAGEID="Current_Stage_Id";
    public static final String FARMER_WORK_FLOW_ID = "work_flow_id";
    /**
     * The count methods split Saleslist rows by this column: getSalesAllStagecount matches '0',
     * getFSAAllcount '1', getDFSAllcount '2' and getBankBusinessAllcount '3'.
     */
    public static final String FARMER_FSA_DISPLAY = "fsa_display";
    /**
     * These three names are columns of stage_moves, filled by insertStageMoveDetails; the
     * Saleslist table has no columns with these names.
     */
    public static final String FARMER_ORDER_NO = "farmer_order_no";
    public static final String FARMER_SAP_NO = "farmer_sap_no";
    public static final String FARMER_REP = "farmer_representative_geotagging";

    //offline farmer registrations
    public static final String FARMER_OFFLINE_TABLE="FarmerTable_Offline";
    /**
     * Columns of FarmerTable_Offline, which holds farmer registrations entered without network.
     * Sync is written as "0" by insertfarmerregistrationoffline and set to "1" by syncupdatefarmer
     * using the integer row id.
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


    /**
     * Columns of Followuplist. F_id picks one follow-up and is the key updatefollowuplist matches,
     * while Sales_id is the key insertFollowuplist checks before adding a row.
     */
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
    /**
     * Columns of the follow table of follow-up statuses. getFollowstatuscounts matches type
     * against Followuplist.Order_type, subtype against Current_Stage_Id and stage against Status.
     */
    public static final String FOLLOW_TYPE="type";
    public static final String FOLLOW_STAGE="stage";
    public static final String FOLLOW_STAGENAME="stage_name";
    public static final String FOLLOW_SUBTYPE="subtype";
    public static final String FOLLOW_SUBTYPENAME="subtype_name";



    /**
     * Queue of follow-up status changes made offline; syncupdatefollowupoffline marks a row sent
     * by matching F_id and create_date together.
     */
    public static final String OFFLINE_FOLLOWUP_TABLE="Followuplist_offline";
    public static final String OFFLINE_FOLLOWUPID="F_id";
    public static final String OFFLINE_FOLLOWUPSTATUS="Status";
    public static final String OFFLINE_FOLLOWUPENTRYDATE="create_date";
    public static final String OFFLINE_FOLLOWUPORDERSYNC="sync";
    public static final String OFFLINE_FOLLOWUPSALESID="Sales_id";
    public static final String OFFLINE_FOLLOWUPAPICODE="apicode";

    /**
     * Queue of Saleslist stage moves made offline. A row records stage_from and stage_to, and
     * syncupdatesalelistoffline marks it sent only when sales_id, both stages and order_type all
     * match.
     */
    public static final String OFFLINE_SALES_TABLE="Saleslist_offline";
    public static final String OFFLINE_SALESID="sales_id";
    public static final String OFFLINE_APICODE="apicode";
    public static final String OFFLINE_ENTRYDATE="create_date";
    public static final String OFFLINE_ORDERSYNC="sync";
    public static final String OFFLINE_ORDERTYPE="order_type";
    public static final String OFFLINE_STAGEFROM="stage_from";
    public static final String OFFLINE_STAGETO="stage_to";

    /**
     * Columns of bank_table; getBankNameList reads them back by position as id 0, code 1 and name
     * 2.
     */
    public static final String BANK_TABLE="bank_table";
    public static final String BANK_ID="bank_id";
    public static final String BANK_CODE="bank_code";
    public static final String BANK_NAME="bank_name";
    public static final String BANK_NAME_TABLE="bank_name";

    /**
     * Names of stage_moves columns. ID maps to move_id, the server's id for a move, and not to the
     * integer row key id that SQLite assigns.
     */
    public static final String BRANCH_NAME="branch_name";
    public static final String AMOUNT="amount";
    public static final String DATE="date";
    public static final String ID="move_id";

    //stage moves
    public static final String STAGE_MOVE_TABLE="stage_moves";

    /**
     * Columns of OtherWorkTable_Offline. Rows start with Sync "0" from
     * insertotherworkregisteroffline and syncupdateotherwork sets Sync to "1" by the integer id.
     */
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
     * Each off_reg_* table holds a single stage name saved by an insertFirst* method under the
     * fixed id "1"; getSalesName, getFSAName, getDFSFirstName and getBankFirstName read it back.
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
    public static final String OFF_REG_FSA_ID="fsa_id";
    public static final String OFF_REG_FSA_NAME="stage_name";

    /**
     * The DFS, bank business and FSA move queues share one layout with Saleslist_offline: item id,
     * stage_from, stage_to, order_type, apicode, create_date, sync, and a dynamic_values text
     * column.
     */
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
    
    /**
     * Queue of pre/post stage moves made offline, keyed by pre_post_id; same layout and sync
     * handling as the other stage-move queues.
     */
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
     * Columns of stage_types, filled by insertStageTypeDetails from the JSON keys id, name and
     * code and read back by getStageNames in that order.
     */
    public static final String STAGE_TYPE_CODE = "code";
    public static final String STAGE_TYPE = "stage_type";
    public static final String STAGE_TYPES_TABLE = "stage_types";

    //stages
    public static final String STAGE_ID = "stage_id";
    /**
     * Columns of the stage table. stage_order is filled from the JSON key stage and is the value
     * getstageid returns; getStageByFarmer keeps rows whose stage_order is '1'.
     */
    public static final String STAGE_NAME = "stage_name";
    public static final String STAGE_ORDER = "stage_order";
    public static final String STAGE_TABLE = "stage";

    //ASTS
    public static final String ASTS_NAME = "asts_name";
    /**
     * The asts table has this one column; getAsts reads it at index 0.
     */
    public static final String ASTS_TABLE = "asts";

    //crop details
    public static final String CROP_TABLE = "crop";
    /**
     * crop_id and crop_name are the crop table's columns; crop_spacing is a stage_moves column.
     */
    public static final String CROP_NAME="crop_name";
    public static final String CROP_SPACING = "crop_spacing";
    public static final String CROP_ID = "crop_id";

    //dynamic crop details
    public static final String DYNAMIC_VALUES="dynamic_values";

    //districts
    public static final String DISTRICT_TABLE = "district";
    /**
     * Columns of district; the name column sits at index 1, which the name lists read.
     */
    public static final String DIS_ID="dis_id";
    public static final String DIS_NAME ="name";
    public static final String DIS_STATEID="state_id";

    //mandals
    public static final String MANDAL_TABLE = "mandal";
    /**
     * Columns of mandal; district_id links a mandal to its district for getMandalByDistrict.
     */
    public static final String MANDAL_ID="mandal_id";
    public static final String MANDAL_NAME ="name";
    public static final String MANDAL_DISID="district_id";

    //dealer
    public static final String DEALER_TABLE = "dealer";
    /**
     * Columns of dealer. insertdealer writes one row per dealer location, so a dealer's id and
     * name repeat once per location.
     */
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
     * Columns of dealer_location, which insertdealer clears and rebuilds from the same JSON on
     * every call.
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
    /**
     * Columns of pipeline. The stored pipeline_count is not what the lists show; getPipelineList
     * and getMPPipelineList put a live Saleslist count in its place.
     */
    public static final String PIPELINE_ID="pipeline_id";
    public static final String PIPELINE_NAME="pipeline_name";
    public static final String PIPELINE_STAGE="pipeline_stage";
    public static final String PIPELINE_COUNT="pipeline_count";
    public static final String PIPELINE_KEYWORD="pipeline_keyword";
    public static final String PIPELINE_SCORE="pipeline_score";

    //fsa
    public static final String FSA_STAGES = "fsa_stages";
    /**
     * Columns of fsa_stages; getFSAList reads them by position and swaps fsa_count for a live
     * count with fsa_display '1'.
     */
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
    /**
     * Columns of dfs_stages; getDFSList reads them by position and swaps dfs_count for a live
     * count with fsa_display '2'.
     */
    public static final String DFS_ID="dfs_id";
    public static final String DFS_NAME="dfs_name";
    public static final String DFS_STAGE="dfs_stage";
    public static final String DFS_COUNT="dfs_count";
    public static final String DYNAMIC_DFS_VALUES="dynamic_values";
    public static final String DFS_KEYWORD="dfs_keyword";
    public static final String DFS_SCORE="dfs_score";

    //bank business
    public static final String BANK_BUSINESS_STAGES_TABLE = "bank_business_stages";
    /**
     * Columns of bank_business_stages; getBankBusinessList swaps the stored count for a live count
     * with fsa_display '3'.
     */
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
     * Columns of pre_post_andra_table; getPrePostList and getPrePostAndraList count live rows with
     * order type "2" instead of reading pre_post_count.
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
    /**
     * Column names shared by stage_moves and stage_trackings; area is a column in both tables.
     */
    public static final String  SP_STAGE_ID="sp_stage_id";
    public static final String CREATED_AT="created_at";
    public static final String AREA="area";

    //record details
    public static final String ACTIVE="active";
    /**
     * Columns of stage_moves that hold a move's paperwork and audit fields; insertStageMoveDetails
     * copies each one as text from the JSON key of the same name.
     */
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
    /**
     * Columns of mis_type_table; getMisType lists the name column and getMisId turns a name back
     * into its id.
     */
    public static final String MIS_TYPE_ID="id";
    public static final String MIS_TYPE_NAME="name";
    public static final String MIS_TYPE_CODE="code";

    //service categories
    public static final String SERVICE_CATEGORY_TABLE="service_category_table";
    /**
     * Columns of service_category_table; getServiceCategoryByType joins its id to
     * service_type_table.service_category_id.
     */
    public static final String SERVICE_CATEGORY_ID="id";
    public static final String SERVICE_CATEGORY_NAME="name";
    public static final String SERVICE_CATEGORY_CODE="code";

    //service names
    public static final String SERVICE_NAME_TABLE="service_name_table";
    /**
     * Columns of service_name_table and the service category link name; the id here is what
     * pre_post_service_list_table.service_name stores.
     */
    public static final String SERVICE_NAME_TYPE_ID="id";
    public static final String SERVICE_NAME="name";
    public static final String SERVICE_NAME_CODE="code";
    public static final String SERVICE_CATOGORY_TYPE_ID="service_category_id";

    //service statuses
    public static final String SERVICE_STATUS_TABLE="service_status_table";
    /**
     * Columns of service_status_table; getServiceStatus lists names and getServiceStatusId maps a
     * name back to its id.
     */
    public static final String SERVICE_STATUS_ID="id";
    public static final String SERVICE_STATUS_NAME="name";
    public static final String SERVICE_STATUS_CODE="code";

    //service types
    public static final String SERVICE_TYPE_TABLE="service_type_table";
    /**
     * Columns of service_type_table, which ties a service type code to a service category.
     */
    public static final String SERVICE_TYPE_ID="id";
    public static final String SERVICE_TYPE_CODE="code";

    //service type names
    public static final String SERVICE_TYPE_NAME_TABLE="service_type_name_table";
    /**
     * Columns of the join table linking service types to service names, used by
     * getServiceNameByCategory.
     */
    public static final String SERVICE_TYPE_NAME_TYPE_ID="id";
    public static final String SERVICE_TYPE_NAME_ID="service_name_id";
    public static final String SERVICE_TYPE_NAME_SERVICE_TYPE_ID="service_type_id";

    //pre / post service list
    public static final String PRE_POST_SERVICE_LIST_TABLE="pre_post_service_list_table";
    /**
     * Columns of pre_post_service_list_table. Server rows are stored with sync "1", rows made on
     * the device keep their own sync value, and getPrePostOfflineData returns the rows with "0".
     */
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
     * Columns of the offline pre/post table; it has the same columns as the main list except
     * service_name and created_at.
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

    /**
     * The stage_types column that insertStageTypeDetails writes the JSON name into.
     */
    public static final String STAGE_TYPE_NAME = "stage_name";
    public static final String STATE_ID = "state_id";
    public static final String STATE_NAME = "state_name";
    public static final String STATE_TABLE = "state";
    public static final String TRACKER_AREA = "area";
    /**
     * TRACKER_* name the stage_trackings columns that insertStageTrackings writes and
     * getStageTracker reads at positions 1 to 3.
     */
    public static final String TRACKER_ID = "tracker_id";
    public static final String TRACKER_SALES_ID = "sales_id";
    public static final String TRACKER_STAGE_TO = "stage_to";
    public static final String TYPE = "type";
    /**
     * Columns of user_dealer and user_location, each written one row per call by insertuserdealer
     * and insertuserlocation.
     */
    public static final String UDEALERS = "dealers";
    public static final String UDEALER_DISTRICT = "dealer_district";
    public static final String UDEALER_ID = "dealer_id";
    public static final String UDEALER_STATE = "dealer_state";
    public static final String ULOC_DISTRICT = "location_district";
    public static final String ULOC_ID = "location_id";
    public static final String ULOC_MANDAL = "location_mandal";
    public static final String ULOC_STATE = "location_state";
    public static final String UPDATED_AT = "updated_at";
    public static final String UPDATED_BY = "updated_by";
    public static final String USER_API_KEY = "Api_Key";
    public static final String USER_DEALER = "user_dealer";
    public static final String USER_LOCATION = "user_location";
    public static final String VILLAGE_ID = "village_id";
    public static final String VILLAGE_MANDALID = "mandal_id";
    public static final String VILLAGE_NAME = "name";
    public static final String VILLAGE_TABLE = "village";
    public static final String WORK_FLOW_ID = "work_flow_id";
    public static final String WORK_ORDER_NUMBER = "work_order_no";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade drop and rebuild the tables, which
     * clears cached data and any unsynced offline rows.
     */
    public static final Integer DATABASE_VERSION =1;
    Context ctx;

    /**
     * Opening is lazy: SQLiteOpenHelper creates or upgrades the file on the first
     * getReadableDatabase or getWritableDatabase call, not in this constructor.
     */
    public SalesDB(Context context) {
        super(context, "netasalesDB.db", null, DATABASE_VERSION);
        ctx=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("created","created");
        // Saleslist has an INTEGER PRIMARY KEY id that SQLite fills in; Sales_id is plain text
        // with no unique constraint, so the same sales id can be stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS Saleslist (id INTEGER PRIMARY KEY, Sales_id text,Name text, Fname text, Mobile text,Aadhar text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage_Id text,Current_Stage text,Area text,State text, Create_date TIMESTAMP, Order_type text,fsa_display text,work_flow_id text)");
        // The offline queue tables have no primary key; the sync methods find a row again by
        // matching its content columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS Saleslist_offline(sales_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_reg_sales(sales_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_reg_fsa(fsa_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_dfs_table(dfs_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_bank_business_table(bank_business_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_types(type_id text,stage_name text,code text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS fsa_offline(fsa_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dfs_offline(dfs_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_business_offline(bank_business_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS post_pre_offline(pre_post_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS Followuplist (id INTEGER PRIMARY KEY, Sales_id text,F_id text,Status text,Name text, Fname text, Mobile text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage_Id text,Current_Stage text,Area text,State text, Create_date TIMESTAMP,Order_type text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Followuplist_offline(Sales_id text,Status text ,F_id text ,apicode text ,create_date text ,sync text) ");
        // FarmerTable_Offline and OtherWorkTable_Offline do keep an INTEGER PRIMARY KEY id, which
        // is the key their sync methods update by.
        db.execSQL("CREATE TABLE IF NOT EXISTS FarmerTable_Offline (id INTEGER PRIMARY KEY, Name text, Fname text, Mobile text, Aadhar text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage text,Area text,Sync text,State text, Entry_By text, Emp_Code text, Create_date TIMESTAMP, fsa_type text, application_no text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS OtherWorkTable_Offline (id INTEGER PRIMARY KEY, Name text, Sapcode text, Mobile text, State text, State_id text, District text, District_id text,Mandal text,Mandal_id text, Dealer text,Dealer_id text, Village text, Village_id text,Current_Stage text,Current_ASTS_Stage text,Other text, Entry_By text,Emp_Code text, Sync text, Create_date TIMESTAMP)");
        // stage_moves positions: id 0, move_id 1, sp_stage_id 2, date 3, area 4, amount 5, numbers
        // and dates 6 to 17, crop_spacing 18, bank 19 and 20, order_status 21, active 22, audit
        // fields 23 to 27, work_flow_id 28, fsa_display 29, type 30; the stage-move readers depend
        // on these positions.
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_moves (id INTEGER PRIMARY KEY, move_id text, sp_stage_id text, date text, area text, amount text, application_no text, benificiary_no text,cc_no text,cc_date text, date_cc_sent_sbu_office text,farmer_representative_geotagging text, farmer_order_no text, farmer_sap_no text,geotagger_name text,geotagger_mobile_no text,reg_no_mpfsts text, work_order_no text,crop_spacing text,bank_name text,branch_name text,order_status text,active text, created_by text,  updated_by text,  deleted_at text,  created_at text,  updated_at text,  work_flow_id text,  fsa_display text, type text)");
        // Of the two pre/post service tables, only this one has service_name and created_at, which
        // getLastServiceName needs.
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_service_list_table ( list_id text, mobile text, farmer_name text, state text, district text, mandal text,village text,mis_type_id text, date_of_installation text,service text, service_category_id text, service_no text,service_name text,created_at text,date_service_visit text,service_status_id text,remark text,sync text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_service_list_table_offline ( list_id text, mobile text, farmer_name text, state text, district text, mandal text,village text,mis_type_id text, date_of_installation text,service text, service_category_id text, service_no text,date_service_visit text,service_status_id text,remark text,sync text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS login(id text,name text ,empcode text ,apicode text ,active text ,mobile text ,email text ,usertype text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS state(state_id text,state_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS crop(crop_id text,crop_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS district(dis_id text,name text,state_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_table(bank_id text,bank_code text,bank_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS mis_type_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_status_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_category_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_name_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_type_table(id text,code text,service_category_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_type_name_table(id text,service_type_id text,service_name_id text ) ");
        // stage_trackings ids grow with each insert, and getStageTracker orders by that id to find
        // the newest row.
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_trackings(id INTEGER PRIMARY KEY, sales_id text,stage_to text,area text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS mandal(mandal_id text,name text,district_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS village(village_id text,name text,mandal_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dealer(dealer_id text,name text,email text,mobile text,vendor_id text,district_id text,state_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dealer_location(dealer_id text,name text,email text,mobile text,vendor_id text,district_id text,state_id text ) ");
        // stage_type is matched by getStage and stage_order by getStageByFarmer.
        db.execSQL("CREATE TABLE IF NOT EXISTS stage(stage_id text,stage_name text, stage_order text ,stage_type text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS pipeline(pipeline_id text,pipeline_name text, pipeline_stage text , pipeline_keyword text  , pipeline_count text ,pipeline_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS fsa_stages(fsa_id text,fsa_name text, fsa_stage text , fsa_keyword text  , fsa_count text ,fsa_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dfs_stages(dfs_id text,dfs_name text, dfs_stage text , dfs_keyword text  , dfs_count text ,dfs_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_andra_table(pre_post_id text,pre_post_name text, pre_post_stage text , pre_post_keyword text  , pre_post_count text ,pre_post_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_business_stages(bank_business_id text,bank_business_name text, bank_business_stage text , bank_business_keyword text  , bank_business_count text ,bank_business_score text) ");
        // follow positions are stage_name 0, stage 1, subtype_name 2, subtype 3, type 4;
        // getFollowstatus reads 0 and getFollowstatusid reads 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS follow(stage_name text,stage text, subtype_name text ,subtype text,type text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS asts(asts_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_location(location_id text,location_state text, location_district text ,location_mandal text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_dealer(dealer_id text,dealer_state text, dealer_district text ,dealers text) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("created","up dated");
        db.execSQL("DROP TABLE IF EXISTS Saleslist");
        db.execSQL("DROP TABLE IF EXISTS off_reg_sales");
        db.execSQL("DROP TABLE IF EXISTS off_reg_fsa");
        db.execSQL("DROP TABLE IF EXISTS Saleslist_offline");
        db.execSQL("DROP TABLE IF EXISTS fsa_offline");
        db.execSQL("DROP TABLE IF EXISTS dfs_offline");
        db.execSQL("DROP TABLE IF EXISTS Followuplist");
        db.execSQL("DROP TABLE IF EXISTS Followuplist_offline");
        db.execSQL("DROP TABLE IF EXISTS FarmerTable_Offline");
        db.execSQL("DROP TABLE IF EXISTS OtherWorkTable_Offline");
        db.execSQL("DROP TABLE IF EXISTS state");
        db.execSQL("DROP TABLE IF EXISTS pipeline");
        db.execSQL("DROP TABLE IF EXISTS fsa_stages");
        db.execSQL("DROP TABLE IF EXISTS login");
        db.execSQL("DROP TABLE IF EXISTS district");
        db.execSQL("DROP TABLE IF EXISTS mandal");
        db.execSQL("DROP TABLE IF EXISTS village");
        db.execSQL("DROP TABLE IF EXISTS dealer");
        db.execSQL("DROP TABLE IF EXISTS dealer_location");
        db.execSQL("DROP TABLE IF EXISTS crop");
        db.execSQL("DROP TABLE IF EXISTS asts");
        db.execSQL("DROP TABLE IF EXISTS stage");
        db.execSQL("DROP TABLE IF EXISTS follow");
        db.execSQL("DROP TABLE IF EXISTS user_dealer");
        db.execSQL("DROP TABLE IF EXISTS user_location");
        db.execSQL("DROP TABLE IF EXISTS stage_moves");
        db.execSQL("DROP TABLE IF EXISTS stage_trackings");
        db.execSQL("DROP TABLE IF EXISTS stage_types");
        db.execSQL("DROP TABLE IF EXISTS off_dfs_table");
        db.execSQL("DROP TABLE IF EXISTS off_bank_business_table");
        db.execSQL("DROP TABLE IF EXISTS dfs_stages");
        db.execSQL("DROP TABLE IF EXISTS pre_post_andra_table");
        db.execSQL("DROP TABLE IF EXISTS bank_business_stages");
        db.execSQL("DROP TABLE IF EXISTS bank_business_offline");
        db.execSQL("DROP TABLE IF EXISTS post_pre_offline");
        db.execSQL("DROP TABLE IF EXISTS bank_table");
        db.execSQL("DROP TABLE IF EXISTS mis_type_table");
        db.execSQL("DROP TABLE IF EXISTS service_status_table");
        db.execSQL("DROP TABLE IF EXISTS service_category_table");
        db.execSQL("DROP TABLE IF EXISTS service_type_table");
        db.execSQL("DROP TABLE IF EXISTS service_name_table");
        db.execSQL("DROP TABLE IF EXISTS service_type_name_table");
        db.execSQL("DROP TABLE IF EXISTS pre_post_service_list_table");
        db.execSQL("DROP TABLE IF EXISTS pre_post_service_list_table_offline");

        // onCreate uses CREATE TABLE IF NOT EXISTS, so a table left out of the drop list above
        // would keep its old columns after an upgrade.
        onCreate(db);

    }

    /**
     * Appends one stage_trackings row per tracker. The single ContentValues is reused, which works
     * because all three keys are overwritten on each pass. Returns the outcome of the last insert
     * only: null for an empty list, and a thrown SQLException leaves the flag as it was.
     */
    public Boolean insertStageTrackings(ArrayList<StageTracker> stageTrackerArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < stageTrackerArrayList.size(); j++) {
            contentValues.put(TRACKER_SALES_ID, stageTrackerArrayList.get(j).getSalesId());
            contentValues.put(TRACKER_STAGE_TO, stageTrackerArrayList.get(j).getSalesStage());
            contentValues.put(TRACKER_AREA, stageTrackerArrayList.get(j).getSalesArea());

            try {
                // insert returns the new row id, or -1 when SQLite rejects the row.
                i = db.insert("stage_trackings", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("insertSTAGE_TRACKER", "" + i);
                } else {
                    s = false;
                    Log.e("STAGE_TRACKERErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        db.close();
        return s;
    }

    /**
     * Writes into the pipeline table, which insertMPPipelineList also fills. Nothing is deleted
     * first, so a repeated call adds a second copy of every row. As with the other inserts, the
     * returned value reflects only the last row, and it is null for an empty list.
     */
    public Boolean insertPipelineList(ArrayList<GardaDorModel> gardaDorModelArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < gardaDorModelArrayList.size(); j++) {
            // Each pass overwrites all six keys of the shared ContentValues, so no value carries
            // from one model to the next; the readers later fetch these columns by the table's
            // declared order, not by this put order.
            contentValues.put("pipeline_id", gardaDorModelArrayList.get(j).getId());
            contentValues.put("pipeline_name", gardaDorModelArrayList.get(j).getName());
            contentValues.put("pipeline_stage", gardaDorModelArrayList.get(j).getStage());
            contentValues.put("pipeline_keyword", gardaDorModelArrayList.get(j).getKeyword());
            contentValues.put("pipeline_score", gardaDorModelArrayList.get(j).getScore());
            contentValues.put("pipeline_count", gardaDorModelArrayList.get(j).getCount());

            try {
                i = db.insert("pipeline", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("inserterdPipline", "" + i);
                } else {
                    s = false;
                    Log.e("inserterdPiplineErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        db.close();
        return s;
    }

    /**
     * Same column mapping and same pipeline table as insertPipelineList, but for MPGardaDorModel
     * items. Rows from both methods end up mixed in one table.
     */
    public Boolean insertMPPipelineList(ArrayList<MPGardaDorModel> gardaDorModelArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < gardaDorModelArrayList.size(); j++) {
            // Same six-key overwrite on the shared ContentValues as insertPipelineList, so the two
            // methods write rows of the same shape.
            contentValues.put("pipeline_id", gardaDorModelArrayList.get(j).getId());
            contentValues.put("pipeline_name", gardaDorModelArrayList.get(j).getName());
            contentValues.put("pipeline_stage", gardaDorModelArrayList.get(j).getStage());
            contentValues.put("pipeline_keyword", gardaDorModelArrayList.get(j).getKeyword());
            contentValues.put("pipeline_score", gardaDorModelArrayList.get(j).getScore());
            contentValues.put("pipeline_count", gardaDorModelArrayList.get(j).getCount());

            try {
                i = db.insert("pipeline", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("inserterdPipline", "" + i);
                } else {
                    s = false;
                    Log.e("inserterdPiplineErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        db.close();
        return s;
    }

    /**
     * Stores one off_reg_sales row under the fixed id "1". Nothing is removed first, so two calls
     * leave two rows and getSalesName returns the name of the last row its cursor reads;
     * deleteRegSales is the matching reset.
     */
    public Boolean insertFirstSales(String salesName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sales_id", "1");
        contentValues.put("stage_name", salesName);

        try {
            i = db.insert("off_reg_sales", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterdFSAles", "" + i);
            } else {
                s = false;
                Log.e("inserterdFSales", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Copies each JSON object's id, name and code into stage_types. A missing key makes getString
     * throw JSONException, which skips that element only; later elements are still inserted.
     * Nothing is cleared first; deleteStageType is the reset.
     */
    public void insertStageTypeDetails(JSONArray stageTypeArray) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < stageTypeArray.length(); i++) {
            try {
                JSONObject jsonObject = stageTypeArray.getJSONObject(i);
                contentValues.put("type_id", jsonObject.getString("id"));
                contentValues.put(STAGE_TYPE_NAME, jsonObject.getString("name"));
                contentValues.put("code", jsonObject.getString("code"));
                long inserted = db.insert("stage_types", null, contentValues);
                if (inserted != -1L) {
                    Log.e("inserterd stageType", "" + inserted);
                } else {
                    Log.e("stageTypeArray error", "" + inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        db.close();
    }

    /**
     * Same as insertFirstSales for off_reg_fsa, under id "1"; read back by getFSAName and cleared
     * by deleteRegFSA. Returns true on insert, false on a rejected row, null if an SQLException
     * was thrown.
     */
    public Boolean insertFirstFSA(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fsa_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_reg_fsa", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterdFFSA", "" + i);
            } else {
                s = false;
                Log.e("inserterdFFSA", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Same pattern for off_dfs_table under dfs_id "1"; read back by getDFSFirstName and cleared by
     * deleteRegDFS.
     */
    public Boolean insertFirstDFS(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dfs_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_dfs_table", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterddfs", "" + i);
            } else {
                s = false;
                Log.e("inserterddfs", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Same pattern for off_bank_business_table under bank_business_id "1"; read back by
     * getBankFirstName and cleared by deleteRegBankBusiness.
     */
    public Boolean insertFirstBankBusiness(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bank_business_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_bank_business_table", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterddfs", "" + i);
            } else {
                s = false;
                Log.e("inserterddfs", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }




    /**
     * Appends one fsa_stages row per model, in the column layout getFSAList reads by index.
     * Nothing is cleared here, so deleteFSA is what prevents repeated rows on a reload. Returns
     * the last row's result, or null for an empty list.
     */
    public Boolean insertFsaStage(ArrayList<FSAStagesModel> fsaStagesModelArrayList) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < fsaStagesModelArrayList.size(); j++) {
            cv.put("fsa_id", fsaStagesModelArrayList.get(j).getId());
            cv.put("fsa_name", fsaStagesModelArrayList.get(j).getName());
            cv.put("fsa_stage", fsaStagesModelArrayList.get(j).getStage());
            cv.put("fsa_keyword", fsaStagesModelArrayList.get(j).getKeyword());
            cv.put("fsa_score", fsaStagesModelArrayList.get(j).getScore());
            cv.put("fsa_count", fsaStagesModelArrayList.get(j).getCount());
            try {
                i = db.insert("fsa_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterdfsa", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdFsaErr", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Appends one dfs_stages row per model; getDFSList reads them back, and deleteDFS clears the
     * table before a reload. Result reflects the last row only, null when the list is empty.
     */
    public Boolean insertDFSStage(ArrayList<DFSStageListModel> fsaStagesModelArrayList) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < fsaStagesModelArrayList.size(); j++) {
            cv.put("dfs_id", fsaStagesModelArrayList.get(j).getId());
            cv.put("dfs_name", fsaStagesModelArrayList.get(j).getName());
            cv.put("dfs_stage", fsaStagesModelArrayList.get(j).getStage());
            cv.put("dfs_keyword", fsaStagesModelArrayList.get(j).getKeyword());
            cv.put("dfs_score", fsaStagesModelArrayList.get(j).getScore());
            cv.put("dfs_count", fsaStagesModelArrayList.get(j).getCount());
            try {
                i = db.insert("dfs_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterddfs", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdFsaErr", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Appends one pre_post_andra_table row per model; getPrePostList and getPrePostAndraList read
     * them back and deleteApPost clears them. Result reflects the last row only.
     */
    public Boolean insertPrePostAndraStage(ArrayList<APPrePostModel> apPrePostModels) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < apPrePostModels.size(); j++) {
            cv.put("pre_post_id", apPrePostModels.get(j).getId());
            cv.put("pre_post_name", apPrePostModels.get(j).getName());
            cv.put("pre_post_stage", apPrePostModels.get(j).getStage());
            cv.put("pre_post_keyword", apPrePostModels.get(j).getKeyword());
            cv.put("pre_post_score", apPrePostModels.get(j).getScore());
            cv.put("pre_post_count", apPrePostModels.get(j).getCount());
            try {
                i = db.insert("pre_post_andra_table", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserteprepost", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdprepost", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Appends one bank_business_stages row per model; getBankBusinessList reads them back and
     * deleteBankBusiness clears them. Result reflects the last row only, null for an empty list.
     */
    public Boolean insertBankBusinessStage(ArrayList<BankBusinessStageListModel> bankBusinessStageListModels) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < bankBusinessStageListModels.size(); j++) {
            cv.put("bank_business_id", bankBusinessStageListModels.get(j).getId());
            cv.put("bank_business_name", bankBusinessStageListModels.get(j).getName());
            cv.put("bank_business_stage", bankBusinessStageListModels.get(j).getStage());
            cv.put("bank_business_keyword", bankBusinessStageListModels.get(j).getKeyword());
            cv.put("bank_business_score", bankBusinessStageListModels.get(j).getScore());
            cv.put("bank_business_count", bankBusinessStageListModels.get(j).getCount());
            try {
                i = db.insert("bank_business_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterBBS", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterBBSErr", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }


    /**
     * Builds one GardaDorModel per pipeline row. The stored count at column 4 is skipped; each
     * row's stage is counted live in Saleslist with order type "1" and fsa_display '0', narrowed
     * by the four filters. Filters must be non-null, and an empty string turns a filter off.
     * Example: a row with stage "3" and all filters empty shows the number of Saleslist rows with
     * Current_Stage_Id '3', Order_type '1' and fsa_display '0'.
     */
    public ArrayList<GardaDorModel> getPipelineList(String fmandal, String fvillage, String fdealer, String fDistrict) {
        ArrayList<GardaDorModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pipeline";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                GardaDorModel gardaDorModel = new GardaDorModel();
                gardaDorModel.setId(cursor.getString(0));
                gardaDorModel.setName(cursor.getString(1));
                gardaDorModel.setStage(cursor.getString(2));
                gardaDorModel.setKeyword(cursor.getString(3));
                // One extra count query runs per pipeline row, so a table of n stages costs n
                // further queries.
                gardaDorModel.setCount(String.valueOf(getSalesAllStagecount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fDistrict)));
                gardaDorModel.setScore(cursor.getString(5));
                gardaDorModelsList.add(gardaDorModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Maps stage_types rows by position to id, name and code; an empty table gives an empty list.
     */
    public ArrayList<StageNamesModel> getStageNames() {
        ArrayList<StageNamesModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_types";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                StageNamesModel namesModel=new StageNamesModel();
                namesModel.setStageId(cursor.getString(0));
                namesModel.setStageName(cursor.getString(1));
                namesModel.setStageCode(cursor.getString(2));
                gardaDorModelsList.add(namesModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Same as getPipelineList but for MPGardaDorModel, whose stage is an int.
     */
    public ArrayList<MPGardaDorModel> getMPPipelineList(String fmandal, String fvillage, String fdealer, String fDistrict) {
        ArrayList<MPGardaDorModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pipeline";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MPGardaDorModel gardaDorModel = new MPGardaDorModel();
                gardaDorModel.setId(cursor.getString(0));
                gardaDorModel.setName(cursor.getString(1));
                // Integer.parseInt throws NumberFormatException when a stored pipeline_stage is
                // not a whole number, e.g. "3a", and that exception reaches the caller;
                // getPipelineList keeps the text and has no such step.
                gardaDorModel.setStage(Integer.parseInt(cursor.getString(2)));
                gardaDorModel.setKeyword(cursor.getString(3));
                gardaDorModel.setCount(String.valueOf(getSalesAllStagecount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fDistrict)));
                gardaDorModel.setScore(cursor.getString(5));
                gardaDorModelsList.add(gardaDorModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Works like getPipelineList over fsa_stages, with counts from getFSAAllcount, so only
     * Saleslist rows with fsa_display '1' and order type "1" are counted for each stage.
     */
    public ArrayList<FSAStagesModel> getFSAList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<FSAStagesModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM fsa_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FSAStagesModel fsaStagesModel = new FSAStagesModel();
                fsaStagesModel.setId(cursor.getString(0));
                fsaStagesModel.setName(cursor.getString(1));
                fsaStagesModel.setStage(cursor.getString(2));
                fsaStagesModel.setKeyword(cursor.getString(3));
                fsaStagesModel.setCount(String.valueOf(getFSAAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                fsaStagesModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(fsaStagesModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }
    /**
     * Works like getPipelineList over dfs_stages, with counts from getDFSAllcount, so only
     * Saleslist rows with fsa_display '2' are counted.
     */
    public ArrayList<DFSStageListModel> getDFSList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<DFSStageListModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM dfs_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DFSStageListModel listModel = new DFSStageListModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getDFSAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }

    /**
     * Reads pre_post_andra_table rows into APPrePostModel objects. Counts come from getPrePostAndraAllcount
     * with "2", where the other lists pass "1".
     */
    public ArrayList<APPrePostModel> getPrePostList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<APPrePostModel> apPrePostModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pre_post_andra_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                APPrePostModel prePostModel = new APPrePostModel();
                prePostModel.setId(cursor.getString(0));
                prePostModel.setName(cursor.getString(1));
                prePostModel.setStage(cursor.getString(2));
                prePostModel.setKeyword(cursor.getString(3));
                // getPrePostAndraAllcount adds no fsa_display condition, so any Saleslist row at
                // this stage with order type "2" is counted.
                prePostModel.setCount(String.valueOf(getPrePostAndraAllcount(cursor.getString(2), "2", fmandal, fvillage, fdealer, fdistrict)));
                prePostModel.setScore(cursor.getString(5));
                apPrePostModelArrayList.add(prePostModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return apPrePostModelArrayList;
    }

    /**
     * Same query, field mapping and counting as getPrePostList, so both return identical lists for
     * the same filters.
     */
    public ArrayList<APPrePostModel> getPrePostAndraList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<APPrePostModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pre_post_andra_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                APPrePostModel listModel = new APPrePostModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getPrePostAndraAllcount(cursor.getString(2), "2", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }

    /**
     * Works like getPipelineList over bank_business_stages, with counts from
     * getBankBusinessAllcount, so only Saleslist rows with fsa_display '3' and order type "1" are
     * counted.
     */
    public ArrayList<BankBusinessStageListModel> getBankBusinessList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<BankBusinessStageListModel> bankBusinessStageListModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM bank_business_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BankBusinessStageListModel listModel = new BankBusinessStageListModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getBankBusinessAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                bankBusinessStageListModels.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bankBusinessStageListModels;
    }

    /**
     * Returns the stage_moves rows for one sp_stage_id and fsa_display value, of any type. Fields
     * are read by position, following the stage_moves layout in onCreate; the audit columns 23 to
     * 27 are not copied into the model. No match gives an empty list.
     */
    public ArrayList<StageMove> getFSAStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Values are bound as text. A null spId or fsaDisp makes the bind throw
        // IllegalArgumentException, since Android refuses null string bind values.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        Log.e("stageMove", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                stageMove.setMoveId(cursor.getString(1));
                stageMove.setSpStageId(cursor.getString(2));
                stageMove.setDate(cursor.getString(3));
                stageMove.setArea(cursor.getString(4));
                stageMove.setAmount(cursor.getString(5));
                stageMove.setApplicationNumber(cursor.getString(6));
                stageMove.setBenificiaryNumber(cursor.getString(7));
                stageMove.setCcNumber(cursor.getString(8));
                stageMove.setCcDate(cursor.getString(9));
                stageMove.setCcDateSent(cursor.getString(10));
                stageMove.setFarmerRep(cursor.getString(11));
                stageMove.setFarmerOrderNumber(cursor.getString(12));
                stageMove.setFarmerSAPNumber(cursor.getString(13));
                stageMove.setGeoTaggerName(cursor.getString(14));
                stageMove.setGeoTaggerNumber(cursor.getString(15));
                stageMove.setRegisterNumber(cursor.getString(16));
                stageMove.setWorkOrderNumber(cursor.getString(17));
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMoveArrayList.add(stageMove);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }

    /**
     * Same mapping as getFSAStageMove, but the query also requires type '2', so moves of other
     * types under the same stage id and display value are left out.
     */
    public ArrayList<StageMove> getPrePostStageMoveAndra(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=? and type='2'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        Log.e("stageMove", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                stageMove.setMoveId(cursor.getString(1));
                stageMove.setSpStageId(cursor.getString(2));
                stageMove.setDate(cursor.getString(3));
                stageMove.setArea(cursor.getString(4));
                stageMove.setAmount(cursor.getString(5));
                stageMove.setApplicationNumber(cursor.getString(6));
                stageMove.setBenificiaryNumber(cursor.getString(7));
                stageMove.setCcNumber(cursor.getString(8));
                stageMove.setCcDate(cursor.getString(9));
                stageMove.setCcDateSent(cursor.getString(10));
                stageMove.setFarmerRep(cursor.getString(11));
                stageMove.setFarmerOrderNumber(cursor.getString(12));
                stageMove.setFarmerSAPNumber(cursor.getString(13));
                stageMove.setGeoTaggerName(cursor.getString(14));
                stageMove.setGeoTaggerNumber(cursor.getString(15));
                stageMove.setRegisterNumber(cursor.getString(16));
                stageMove.setWorkOrderNumber(cursor.getString(17));
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMoveArrayList.add(stageMove);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }

    /**
     * Same query as getFSAStageMove; only the order of the setter calls differs, which does not
     * change the result.
     */
    public ArrayList<StageMove> getDFSStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                stageMove.setMoveId(cursor.getString(1));
                stageMove.setSpStageId(cursor.getString(2));
                stageMove.setDate(cursor.getString(3));
                stageMove.setArea(cursor.getString(4));
                stageMove.setAmount(cursor.getString(5));
                stageMove.setApplicationNumber(cursor.getString(6));
                stageMove.setBenificiaryNumber(cursor.getString(7));
                stageMove.setCcNumber(cursor.getString(8));
                stageMove.setCcDate(cursor.getString(9));
                stageMove.setCcDateSent(cursor.getString(10));
                stageMove.setFarmerRep(cursor.getString(11));
                stageMove.setFarmerOrderNumber(cursor.getString(12));
                stageMove.setFarmerSAPNumber(cursor.getString(13));
                stageMove.setGeoTaggerName(cursor.getString(14));
                stageMove.setGeoTaggerNumber(cursor.getString(15));
                stageMove.setRegisterNumber(cursor.getString(16));
                stageMove.setWorkOrderNumber(cursor.getString(17));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMoveArrayList.add(stageMove);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }




    /**
     * Same query and mapping as getDFSStageMove. String.valueOf turns a null argument into the
     * text "null", which then matches no row instead of failing at the bind.
     */
    public ArrayList<StageMove> getBankBusinessStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(spId), String.valueOf(fsaDisp)});
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                stageMove.setMoveId(cursor.getString(1));
                stageMove.setSpStageId(cursor.getString(2));
                stageMove.setDate(cursor.getString(3));
                stageMove.setArea(cursor.getString(4));
                stageMove.setAmount(cursor.getString(5));
                stageMove.setApplicationNumber(cursor.getString(6));
                stageMove.setBenificiaryNumber(cursor.getString(7));
                stageMove.setCcNumber(cursor.getString(8));
                stageMove.setCcDate(cursor.getString(9));
                stageMove.setCcDateSent(cursor.getString(10));
                stageMove.setFarmerRep(cursor.getString(11));
                stageMove.setFarmerOrderNumber(cursor.getString(12));
                stageMove.setFarmerSAPNumber(cursor.getString(13));
                stageMove.setGeoTaggerName(cursor.getString(14));
                stageMove.setGeoTaggerNumber(cursor.getString(15));
                stageMove.setRegisterNumber(cursor.getString(16));
                stageMove.setWorkOrderNumber(cursor.getString(17));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMoveArrayList.add(stageMove);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }


    /**
     * Returns at most one tracker: the newest stage_trackings row for salesId, by highest id. The
     * list is empty when the sales id has no trackings; currentStage does not enter the query.
     */
    public ArrayList<StageTracker> getStageTracker(String currentStage, String salesId) {
        ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_trackings where sales_id=? order by id desc limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salesId)});
        if (cursor.moveToFirst()) {
            do {
                StageTracker stageTrackerModel = new StageTracker();
                stageTrackerModel.setSalesId(cursor.getString(1));
                stageTrackerModel.setSalesStage(cursor.getString(2));
                stageTrackerModel.setSalesArea(cursor.getString(3));
                stageTrackerArrayList.add(stageTrackerModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageTrackerArrayList;
    }


    /**
     * Lists every bank_table row as id, code and name, in the order SQLite returns them, since the
     * query has no ORDER BY.
     */
    public ArrayList<BankModel> getBankNameList() {
        ArrayList<BankModel> bankModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM bank_table ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BankModel bankModel = new BankModel();
                bankModel.setId(cursor.getString(0));
                bankModel.setCode(cursor.getString(1));
                bankModel.setName(cursor.getString(2));

                bankModelArrayList.add(bankModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bankModelArrayList;
    }


    /**
     * Newest tracking for salesId whose area is not 0. area is a text column, so the literal 0 is
     * compared as the text '0': a row with "0" is skipped, while "0.0" or "2.5" is kept, and a
     * NULL area never matches.
     */
    public ArrayList<StageTracker> getStageTrackerInitial(String currentStage, String salesId) {
        ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_trackings where sales_id=? and area!=0 order by id desc limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salesId)});

        Log.e("SQ", selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageTracker stageTrackerModel = new StageTracker();
                stageTrackerModel.setSalesId(cursor.getString(1));
                stageTrackerModel.setSalesStage(cursor.getString(2));
                stageTrackerModel.setSalesArea(cursor.getString(3));
                stageTrackerArrayList.add(stageTrackerModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageTrackerArrayList;
    }


    /**
     * Queues one offline farmer registration with Sync "0". The row id SQLite assigns is the key
     * syncupdatefarmer later takes, and getPreworkList passes that same id to its list items.
     * Returns true on insert, false when rejected, null if an SQLException was thrown.
     */
    public Boolean insertfarmerregistrationoffline(String name, String fname, String mobile, String aadhar, String crop, String state, String district, String mandal, String village, String dealer, String currentstage, String area, String str_date, String empcode, String selectedRegType, String applicationNumber) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Name", name);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Aadhar", aadhar);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", district);
        c.put("Mandal", mandal);
        c.put("Village", village);
        c.put("Dealer", dealer);
        c.put("Current_Stage", currentstage);
        c.put("Area", area);
        c.put("Emp_Code", empcode);
        c.put("Sync", "0");
        c.put("Create_date", str_date);
        c.put("fsa_type", selectedRegType);
        c.put("application_no", applicationNumber);

        try {
            long i = db.insert("FarmerTable_Offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }
        } catch (SQLException e) {

            Log.v("Error", e.toString());

        }
        db.close();
        return b;
    }


    /**
     * Queues one other-work registration with Sync "0"; the apicode argument is stored in the
     * Emp_Code column. Returns true on insert, false when rejected, null if an SQLException was
     * thrown.
     */
    public Boolean insertotherworkregisteroffline(String name, String sap, String mobile, String state, String district, String mandal, String village, String dealer, String currentstage, String asts_currentstage, String other, String str_date, String apicode) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("Name", name);
        cv.put("Sapcode", sap);
        cv.put("Mobile", mobile);
        cv.put("State", state);
        cv.put("District", district);
        cv.put("Mandal", mandal);
        cv.put("Village", village);
        cv.put("Dealer", dealer);
        cv.put("Current_Stage", currentstage);
        cv.put("Current_ASTS_Stage", asts_currentstage);
        cv.put("Other", other);
        cv.put("Emp_Code", apicode);
        cv.put("Sync", "0");
        cv.put("Create_date", str_date);

        try {
            long i = db.insert("OtherWorkTable_Offline", null, cv);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Appends a Saleslist row from server fields; stage goes to Current_Stage_Id and stage_name to
     * Current_Stage, the pair the count and enquiry queries read. Nothing here removes an earlier
     * row with the same sid, so deletesaleslist before a full reload keeps the table free of
     * repeated orders.
     */
    public void insertSaleslist(String sid, String sname, String fname, String mobile, String aadhar, String crop, String state, String dis, String man, String vil, String deal, String stage, String stage_name, String area, String order_type, String c_date, String fsa_diplay, String workFlowId) {

        String selectQuery = "SELECT * FROM Saleslist where Sales_id=?";
        SQLiteDatabase dbr = this.getReadableDatabase();

        try {
            Cursor cursor = dbr.rawQuery(selectQuery, new String[]{String.valueOf(sid)});
            cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        dbr.close();


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sales_id", sid);
        c.put("Name", sname);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Aadhar", aadhar);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", dis);
        c.put("Mandal", man);
        c.put("Village", vil);
        c.put("Dealer", deal);
        c.put("Area", area);
        c.put("Current_Stage", stage_name);
        c.put("Current_Stage_Id", stage);
        c.put("Create_date", c_date);
        c.put("Order_type", order_type);
        c.put("fsa_display", fsa_diplay);
        c.put("work_flow_id", workFlowId);


        // Rejected rows are only logged; the method returns nothing, so callers cannot tell
        // whether the row was stored.
        long i = db.insert("Saleslist", null, c);
        if (i != -1) {

            Log.e("inserterd saleslist", i + "");

        } else {

            Log.e("saleslist error", i + "");

        }


        db.close();


    }


    /**
     * Queues one stage move of a Saleslist item made offline, from stage from to stage to, with
     * the dynamic form values as text. The row starts with sync "0", so saleslist_offlinecount
     * counts it until syncupdatesalelistoffline marks it with the same four keys.
     */
    public Boolean insertsaleslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("sales_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("Saleslist_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    /**
     * Same queue entry as insertsaleslistoffline for FSA items, stored in fsa_offline under
     * fsa_id; fsalist_offlinecount counts it and syncupdatefsalistoffline marks it sent.
     */
    public Boolean insertfsalistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("fsa_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("fsa_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    /**
     * Same queue entry for DFS items, stored in dfs_offline under dfs_id; dfslist_offlinecount
     * counts it and syncupdatedfslistoffline marks it sent.
     */
    public Boolean insertdfslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("dfs_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("dfs_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Same queue entry for bank business items in bank_business_offline; bbslist_offlinecount
     * counts it and syncupdatebbslistoffline marks it sent.
     */
    public Boolean insertBankBusinesslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("bank_business_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("bank_business_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Same queue entry for pre/post items in post_pre_offline under pre_post_id;
     * prePostOfflineCount counts it and syncupdatePrePostlistoffline marks it sent.
     */
    public Boolean insertPostPreSteageoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("pre_post_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("post_pre_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    ///update sales list stage
    public Boolean updatesaleslist(String to, String from, String sid, String order_type) {
        // Moves a Saleslist row to stage to only while it is still at stage from, so repeating the
        // call changes nothing. Only Current_Stage_Id is written; Current_Stage keeps its previous
        // name. update reports the number of changed rows, so a call that matches nothing still
        // returns true.
        Boolean bool = null;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Current_Stage_Id", to);

        try {
            // Example: sid "S1", order type "1", from "2", to "3" turns a row S1/1/2 into S1/1/3,
            // while a row already at 3 is left alone.
            long i = sqldb.update("Saleslist", cv, "Sales_id=? AND Order_type=? AND Current_Stage_Id=?", new String[]{sid, order_type, from});
            if (i != -1) {

                bool = true;
                Log.e("updated", i + "");
            } else {
                bool = false;
                Log.e("error", i + "");
            }


            sqldb.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return bool;
    }


    ///********FollowupList********///

    public void insertFollowuplist(String sid, String fid, String sname, String fname, String mobile, String crop, String state, String dis, String man, String vil, String deal, String stage, String status_name, String status, String area, String order_type, String c_date) {

        // Adds a Followuplist row only if none exists for sid. If the check query throws, countman
        // stays 0 and the insert still runs. status_name is stored as Current_Stage, stage as
        // Current_Stage_Id and status as Status.
        int countman = 0;
        String selectQuery = "SELECT * FROM Followuplist where Sales_id=?";
        SQLiteDatabase dbr = this.getReadableDatabase();

        try {
            Cursor cursor = dbr.rawQuery(selectQuery, new String[]{String.valueOf(sid)});
            countman = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        dbr.close();


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sales_id", sid);
        c.put("F_id", fid);
        c.put("Name", sname);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", dis);
        c.put("Mandal", man);
        c.put("Village", vil);
        c.put("Dealer", deal);
        c.put("Area", area);
        c.put("Current_Stage", status_name);
        c.put("Current_Stage_Id", stage);
        c.put("Status", status);
        c.put("Create_date", c_date);
        c.put("Order_type", order_type);


        // only insert when no row exists yet for this sales id
        if (countman == 0) {
            long i = db.insert("Followuplist", null, c);
            if (i != -1) {

                Log.e("insert followuplist", i + "");

            } else {

                Log.e("followuplist error", i + "");

            }
        } else {
            Log.e("followuplist alredy", "inserted");
        }


        db.close();


    }


    /**
     * Queues an offline follow-up status change with sync "0"; no Sales_id is written.
     * syncupdatefollowupoffline finds the row again by F_id plus create_date, so two changes to
     * the same F_id with the same c_date are marked together.
     */
    public Boolean insertfollowupoffline(String apicode, String status, String fid, String c_date) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("F_id", fid);
        c.put("Status", status);
        c.put("sync", "0");
        c.put("create_date", c_date);


        try {
            long i = db.insert("Followuplist_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    //update followup list status
    public Boolean updatefollowuplist(String status, String fid) {
        // Sets Status on every Followuplist row with this F_id. As with updatesaleslist, the
        // result is true even when no row matched, because update reports a count of changed rows.
        Boolean bool = null;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Status", status);

        try {
            long i = sqldb.update("Followuplist", cv, "F_id=?", new String[]{fid});
            if (i != -1) {

                bool = true;
                Log.e("updated", i + "");
            } else {
                bool = false;
                Log.e("error", i + "");
            }


            sqldb.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return bool;
    }


    ////******OtherWorkTable is to get local offline count of other registration and update work ******////

    public int otherworofflinekcount() {
        // Counts OtherWorkTable_Offline rows still waiting to sync. Sync is a text column, so the
        // 0 in the query is compared as '0' and matches the "0" written at insert. Returns 0 if
        // the query throws.
        int myvals = 0;
        String selectQuery = "SELECT  * FROM OtherWorkTable_Offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Marks one other-work row as sent. syn is the integer row id as text, e.g. "7"; the INTEGER
     * key column turns the bound "7" into 7 before comparing.
     */
    public void syncupdateotherwork(String syn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sync", "1");

        try {
            long i = db.update("OtherWorkTable_Offline", c, "id = ?", new String[]{syn});
            if (i != -1) {
                Log.e("update otherwork", i + "");
            } else {
                Log.e("update otherwork", i + "");
            }

            db.close();
        } catch (SQLException e) {
            Log.v("Error", e.toString());

        }

    }


    ////******FarmerRegistrationTable is to get local offline count of farmer registration and update work ******////

    public int farmerregistrationofflinecount() {
        // Counts farmer registrations with Sync '0'; returns 0 if the query throws.
        int myvals = 0;
        String selectQuery = "SELECT  * FROM FarmerTable_Offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return myvals;
    }

    /**
     * Marks one FarmerTable_Offline row as sent by its row id, the same id getPreworkList hands to
     * the list items.
     */
    public void syncupdatefarmer(String syn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sync", "1");

        try {
            long i = db.update("FarmerTable_Offline", c, "id = ?", new String[]{syn});
            if (i != -1) {
                Log.e("update farmerregis", i + "");
            } else {
                Log.e("update farmerregis", i + "");
            }

            db.close();
        } catch (SQLException e) {
            Log.v("Error", e.toString());

        }

    }


    ///******This function is to get local offline count ******/////
    public int saleslist_offlinecount() {
        // Counts Saleslist_offline rows not yet sent. Column names in SQLite ignore case, so Sync
        // finds the sync column.
        int myvals = 0;
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Counts pre/post service list rows with sync '0', the device-made entries that
     * getPrePostOfflineData returns for upload.
     */
    public int prePostListOfflineCount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM pre_post_service_list_table where sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Counts fsa_offline rows with sync '0'; returns 0 if the query throws.
     */
    public int fsalist_offlinecount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM fsa_offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }




    /**
     * Counts dfs_offline rows with sync '0'; returns 0 if the query throws.
     */
    public int dfslist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM dfs_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Counts post_pre_offline rows with sync '0'; returns 0 if the query throws.
     */
    public int prePostOfflineCount()
    {
        String selectQuery= "SELECT  * FROM post_pre_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Counts bank_business_offline rows with sync '0'; returns 0 if the query throws.
     */
    public int bbslist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM bank_business_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Marks queued Saleslist moves as sent when all four values match. The parameters arrive as
     * to, from, sid, type, while the where clause binds them as sid, to, type, from. Every
     * matching duplicate is marked, and a call that matches nothing still returns true.
     */
    public Boolean syncupdatesalelistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("Saleslist_offline",contentValues, "sales_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("saleslist update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Marks pre/post service entries as sent by mobile number and service number together; all
     * entries sharing both values are marked.
     */
    public Boolean syncPrePostDb(String mobileNumber,String serviceNumber)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("pre_post_service_list_table",contentValues, "mobile=? AND service_no=? ", new String[] {mobileNumber,serviceNumber});
            if (i!=-1) {
                s = true;
                Log.e("prepost",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Marks fsa_offline rows sent when fsa_id, stage_to, order_type and stage_from all match; same
     * argument order as syncupdatesalelistoffline.
     */
    public Boolean syncupdatefsalistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("fsa_offline",contentValues, "fsa_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("fsalist update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }
    /**
     * Marks dfs_offline rows sent when dfs_id, both stages and order_type match; same argument
     * order as syncupdatesalelistoffline.
     */
    public Boolean syncupdatedfslistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("dfs_offline",contentValues, "dfs_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("DFS update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Marks post_pre_offline rows sent when pre_post_id, both stages and order_type match.
     */
    public Boolean syncupdatePrePostlistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("post_pre_offline",contentValues, "pre_post_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("pREpOSTupdate off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Marks bank_business_offline rows sent when bank_business_id, both stages and order_type
     * match.
     */
    public Boolean syncupdatebbslistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("bank_business_offline",contentValues, "bank_business_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("DFS update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Counts Followuplist_offline rows with sync '0'; returns 0 if the query throws.
     */
    public int followuplist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM Followuplist_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int fwuplistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            fwuplistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return fwuplistcount;
    }

    /**
     * Marks queued follow-up changes sent by F_id and create_date; edate must equal the c_date
     * given to insertfollowupoffline.
     */
    public Boolean syncupdatefollowupoffline(String fid,String edate)
    {
        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("Followuplist_offline",contentValues, "F_id=? AND create_date=?", new String[] {fid,edate});
            if (i!=-1) {
                s = true;
                Log.e("FWUP OFF update success",""+i);

            } else {
                s = false;
                Log.e("FWUP OFF error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Appends each state's id and name. Nothing is cleared first; deletestate is the matching
     * reset. An element missing id or name throws JSONException and is skipped, while the rest are
     * still inserted.
     */
    public void insertstate(JSONArray stateArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<stateArray.length();i++)
        {

            try {
                JSONObject object=stateArray.getJSONObject(i);
                contentValues.put("state_id", object.getString("id"));
                contentValues.put("state_name", object.getString("name"));
                long inserted = db.insert("state", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd state",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Stores server-side pre/post service records with sync "1", so getPrePostOfflineData never
     * returns them and deletePrePostTable can clear them. The JSON key service_name_id goes into
     * the service_name column, which getLastServiceName later joins to service_name_table.id.
     */
    public void insertPrePostTable(JSONArray responsearray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<responsearray.length();i++)
        {

            try {
                JSONObject object=responsearray.getJSONObject(i);
                String id=object.getString("id");
                contentValues.put("list_id", id);
                contentValues.put("mobile", object.getString("mobile"));
                contentValues.put("farmer_name", object.getString("farmer_name"));
                contentValues.put("state", object.getString("state"));
                contentValues.put("district", object.getString("district"));
                contentValues.put("mandal", object.getString("mandal"));
                contentValues.put("village", object.getString("village"));
                contentValues.put("mis_type_id", object.getString("mis_type_id"));
                contentValues.put("date_of_installation", object.getString("date_of_installation"));
                contentValues.put("service", object.getString("service"));
                contentValues.put("service_category_id", object.getString("service_category_id"));
                contentValues.put("service_no", object.getString("service_no"));
                contentValues.put("service_name", object.getString("service_name_id"));
                contentValues.put("created_at", object.getString("created_at"));
                contentValues.put("date_service_visit", object.getString("date_service_visit"));
                contentValues.put("service_status_id", object.getString("service_status_id"));
                contentValues.put("remark", object.getString("remark"));
                contentValues.put("sync", "1");
                long inserted = db.insert("pre_post_service_list_table", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("ins pre post",""+inserted);
                }
                else
                {
                    Log.e("pre post error",""+inserted);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Writes device-made entries into pre_post_service_list_table, not the _offline table, keeping
     * each model's own sync value. A model with sync "0" is later returned by
     * getPrePostOfflineData and survives deletePrePostTable. No JSON is parsed here, so no element
     * is skipped.
     */
    public void insertPrePostTableOffline(ArrayList<PrePostServiceModel> responsearray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<responsearray.size();i++)
        {



            contentValues.put("list_id", responsearray.get(i).getId());
            contentValues.put("mobile", responsearray.get(i).getMobile());
            contentValues.put("farmer_name", responsearray.get(i).getFarmerName());
            contentValues.put("state", responsearray.get(i).getFarmerState());
            contentValues.put("district", responsearray.get(i).getFarmerDistrict());
            contentValues.put("mandal", responsearray.get(i).getFarmerMandal());
            contentValues.put("village", responsearray.get(i).getFarmerVillage());
            contentValues.put("mis_type_id", responsearray.get(i).getMisType());
            contentValues.put("date_of_installation", responsearray.get(i).getDateOfInstall());
            contentValues.put("service", responsearray.get(i).getServiceType());
            contentValues.put("service_category_id", responsearray.get(i).getServiceCategory());
            contentValues.put("service_no", responsearray.get(i).getServiceNumber());
            contentValues.put("service_name", responsearray.get(i).getServiceName());
            contentValues.put("created_at", responsearray.get(i).getCreatedAt());
            contentValues.put("date_service_visit", responsearray.get(i).getDateOfService());
            contentValues.put("service_status_id", responsearray.get(i).getServiceStatus());
            contentValues.put("remark", responsearray.get(i).getRemarks());
            contentValues.put("sync", responsearray.get(i).getSync());
            long inserted = db.insert("pre_post_service_list_table", null, contentValues);
            if (inserted!=-1)
            {
                Log.e("ins pre postOFF",""+inserted);
            }
            else
            {
                Log.e("pre post error",""+inserted);
            }
        }
        db.close();
    }

    /**
     * Returns entries not yet sent, those with sync '0'. Fields are read by column name, so they
     * do not depend on column order; created_at is not read, and each model gets sync "0", the
     * value the query already fixed.
     */
    public ArrayList<PrePostServiceModel> getPrePostOfflineData()
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM pre_post_service_list_table where sync=0";
        Cursor c = db.rawQuery(selectQuery,null);
        // getCount makes the cursor run the query before the loop starts, so the logged number
        // equals the rows the loop will visit.
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String list_id=c.getString(c.getColumnIndex("list_id"));
            String mobile=c.getString(c.getColumnIndex("mobile"));
            String farmer_name=c.getString(c.getColumnIndex("farmer_name"));
            String state=c.getString(c.getColumnIndex("state"));
            String district=c.getString(c.getColumnIndex("district"));
            String mandal=c.getString(c.getColumnIndex("mandal"));
            String village=c.getString(c.getColumnIndex("village"));
            String mis_type_id=c.getString(c.getColumnIndex("mis_type_id"));
            String date_of_installation=c.getString(c.getColumnIndex("date_of_installation"));
            String service=c.getString(c.getColumnIndex("service"));
            String service_category_id=c.getString(c.getColumnIndex("service_category_id"));
            String service_no=c.getString(c.getColumnIndex("service_no"));
            String service_name=c.getString(c.getColumnIndex("service_name"));
            String date_service_visit=c.getString(c.getColumnIndex("date_service_visit"));
            String service_status_id=c.getString(c.getColumnIndex("service_status_id"));
            String remark=c.getString(c.getColumnIndex("remark"));
            try
            {
                 model=new PrePostServiceModel();
                model.setId(list_id);
                model.setMobile(mobile);
                model.setFarmerName(farmer_name);
                model.setFarmerState(state);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                model.setMisType(mis_type_id);
                model.setDateOfInstall(date_of_installation);
                model.setDateOfService(date_service_visit);
                model.setServiceType(service+"");
                model.setServiceName(service_name);
                model.setServiceCategory(service_category_id);
                model.setServiceNumber(service_no);
                model.setServiceStatus(service_status_id);
                model.setRemarks(remark);
                model.setSync("0");
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }

    /**
     * Returns every entry for one mobile number, sent or not, each model keeping its stored sync
     * value.
     */
    public ArrayList<PrePostServiceModel> getPrePostData(String mobileNumber)
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM pre_post_service_list_table where mobile=?";
        // an unbound parameter compares as NULL, so a null number matches no row
        Cursor c = db.rawQuery(selectQuery, mobileNumber == null ? null : new String[] {mobileNumber});
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String list_id=c.getString(c.getColumnIndex("list_id"));
            String mobile=c.getString(c.getColumnIndex("mobile"));
            String farmer_name=c.getString(c.getColumnIndex("farmer_name"));
            String state=c.getString(c.getColumnIndex("state"));
            String district=c.getString(c.getColumnIndex("district"));
            String mandal=c.getString(c.getColumnIndex("mandal"));
            String village=c.getString(c.getColumnIndex("village"));
            String mis_type_id=c.getString(c.getColumnIndex("mis_type_id"));
            String date_of_installation=c.getString(c.getColumnIndex("date_of_installation"));
            String service=c.getString(c.getColumnIndex("service"));
            String service_category_id=c.getString(c.getColumnIndex("service_category_id"));
            String service_no=c.getString(c.getColumnIndex("service_no"));
            String date_service_visit=c.getString(c.getColumnIndex("date_service_visit"));
            String service_status_id=c.getString(c.getColumnIndex("service_status_id"));
            String remark=c.getString(c.getColumnIndex("remark"));
            String sync=c.getString(c.getColumnIndex("sync"));
            try
            {
                model=new PrePostServiceModel();
                model.setId(list_id);
                model.setMobile(mobile);
                model.setFarmerName(farmer_name);
                model.setFarmerState(state);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                model.setMisType(mis_type_id);
                model.setDateOfInstall(date_of_installation);
                model.setDateOfService(date_service_visit);
                model.setServiceType(service+"");
                model.setServiceCategory(service_category_id);
                model.setServiceNumber(service_no);
                model.setServiceStatus(service_status_id);
                model.setRemarks(remark);
                model.setSync(sync);
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }

    /**
     * Looks up a farmer in Saleslist by mobile and returns only name, district, mandal and
     * village; the other model fields stay at their defaults. There is one entry per matching
     * Saleslist row, so a farmer with several orders appears several times.
     */
    public ArrayList<PrePostServiceModel> getPrePostFromSalesList(String mobileNumber)
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM Saleslist where mobile=?";
        // an unbound parameter compares as NULL, so a null number matches no row
        Cursor c = db.rawQuery(selectQuery, mobileNumber == null ? null : new String[] {mobileNumber});
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String farmer_name=c.getString(c.getColumnIndex("Name"));
            String district=c.getString(c.getColumnIndex("District"));
            String mandal=c.getString(c.getColumnIndex("Mandal"));
            String village=c.getString(c.getColumnIndex("Village"));
            try
            {
                model=new PrePostServiceModel();
                model.setFarmerName(farmer_name);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }


    /**
     * Appends each district with its state_id, which getDistrictByState filters on. Nothing is
     * cleared first; deletedistrict is the reset. Elements missing a key are skipped.
     */
    public void insertdistrict(JSONArray districtArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<districtArray.length();i++)
        {

            try {
                JSONObject object=districtArray.getJSONObject(i);
                contentValues.put("dis_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("state_id", object.getString("state_id"));
                long inserted = db.insert("district", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd district",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Appends each mandal with its district_id, which getMandalByDistrict filters on. deletemandal
     * is the reset.
     */
    public void insertmandal(JSONArray mandalArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<mandalArray.length();i++)
        {

            try {
                JSONObject object=mandalArray.getJSONObject(i);
                contentValues.put("mandal_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("district_id", object.getString("district_id"));
                long inserted = db.insert("mandal", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd mandal",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Appends each village with its mandal_id, which getVillagebymandal and
     * getVillageidBasedOnMandal filter on. deletevillage is the reset.
     */
    public void insertvillage(JSONArray village)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<village.length();i++)
        {

            try {
                JSONObject object=village.getJSONObject(i);
                contentValues.put("village_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("mandal_id", object.getString("mandal_id"));
                long inserted = db.insert("village", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd village",""+inserted);
                }
                else
                {
                    Log.e("village error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * The JSON key stage goes into stage_order and type into stage_type, the two columns
     * getStageByFarmer and getStage filter on. Nothing is cleared first; deletestage is the reset.
     */
    public void insertstage(JSONArray stageArrayList)
    {
        Log.e("Stage:",""+ stageArrayList.toString());
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for(int i=0;i<stageArrayList.length();i++)
        {
            try {
                JSONObject object=stageArrayList.getJSONObject(i);
                contentValues.put("stage_id", object.getString("id"));
                contentValues.put("stage_name", object.getString("name"));
                contentValues.put("stage_order", object.getString("stage"));
                contentValues.put("stage_type", object.getString("type"));
                long inserted = db.insert("stage", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd stage",""+inserted);
                }
                else
                {
                    Log.e("village error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        db.close();
    }



    // TABLES insets....

    public void insertcrop(JSONArray cropArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i=0;i<cropArrayList.length();i++){
            try {
                JSONObject dealerListObj = cropArrayList.getJSONObject(i);
                values.put("crop_id", dealerListObj.getString("id"));
                values.put("crop_name", dealerListObj.getString("name"));


                // Inserting Row
                long crop_id = db.insert("crop", null, values);
                if (crop_id != -1) {
                    Log.e("inserterd crop",""+crop_id);
                } else {
                    Log.e("village error",""+crop_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * The array holds plain values, not objects; each is stored through String.valueOf, so a
     * number 5 is saved as the text "5".
     */
    public void insertasts(JSONArray astsArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i<astsArray.length();i++){
            try {
                values.put("asts_name", String.valueOf(astsArray.get(i)));

                // Inserting Row
                long crop_id = db.insert("asts", null, values);
                if (crop_id != -1) {
                    Log.e("inserterd ASTS_TABLE",""+crop_id);
                } else {
                    Log.e("village error",""+crop_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends one user_location row from the four arguments; repeated calls add more rows, since
     * nothing is replaced.
     */
    public void insertuserlocation(String id,String state,String district,String mandal) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

            values.put("location_id", id);
            values.put("location_state", state);
            values.put("location_district", district);
            values.put("location_mandal", mandal);



            // Inserting Row
            long i = db.insert("user_location", null, values);
            if (i != -1) {
                Log.e("inserterd USER LOCATION", "" + i);
            } else {
                Log.e("USER_LOCATION error", "" + i);
            }

            db.close(); // Closing database connection
        }

        /**
         * Appends one user_dealer row from the four arguments; repeated calls add more rows.
         */
        public void insertuserdealer(String id,String state,String district,String dealer) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

          values.put("dealer_id", id);
          values.put("dealer_state", state);
          values.put("dealer_district", district);
          values.put("dealers", dealer);

            // Inserting Row
            long i = db.insert("user_dealer", null, values);
            if (i != -1) {
                Log.e("inserterd USER DEALER",""+i);
            } else {
                Log.e("USER_DEALER error",""+i);
            }
            db.close(); // Closing database connection
        }

   /**
    * Writes one dealer row per dealer location: the dealer's own fields stay in values while
    * district_id and state_id are replaced for each location. A dealer with no locations writes no
    * row. After closing, it clears dealer_location and refills it from the same array, so
    * dealer_location is replaced on each call while dealer is only appended to.
    */
   public void insertdealer(JSONArray dealerArray) {
       SQLiteDatabase db = getWritableDatabase();
       ContentValues values = new ContentValues();
       for (int i = 0; i < dealerArray.length(); i++) {
           try {
               JSONObject dealerListObj = dealerArray.getJSONObject(i);
               values.put("dealer_id", dealerListObj.getString("id"));
               values.put("name", dealerListObj.getString("name"));
               values.put("email", dealerListObj.getString("email"));
               values.put("mobile", dealerListObj.getString("mobile"));
               values.put("vendor_id", dealerListObj.getString("vendor_no"));

               // A missing dealer_locations key throws JSONException and skips that dealer,
               // including the rows for its other fields.
               JSONArray dealerLocationsArray = dealerListObj.getJSONArray("dealer_locations");
               for(int j=0;j<dealerLocationsArray.length();j++) {
                   JSONObject dealerObject = dealerLocationsArray.getJSONObject(j);
                   values.put("district_id", dealerObject.getString("district"));
                   values.put("state_id", dealerObject.getString("state"));
                   // Inserting Row
                   long dealer_id = db.insert("dealer", null, values);
                   if (dealer_id != -1) {
                       Log.e("inserterd DEALER_TABLE",""+dealer_id);
                   } else {
                       Log.e("village error",""+dealer_id);
                   }
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
       // deletedealerLocation and insertDealerLocation each get and close their own handle after
       // this close.
       db.close(); // Closing database connection
       deletedealerLocation();
       Log.e("insertDealerLocation","Before");
       insertDealerLocation(dealerArray);
       Log.e("insertDealerLocation","After");
    }

    /**
     * Writes one dealer_location row per location of each dealer.
     */
    public void insertDealerLocation(JSONArray dealerArray) {
        Log.e("insertDealerLocation","inside");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < dealerArray.length(); i++) {
            try {
                JSONObject dealerListObj = dealerArray.getJSONObject(i);
                values.put("dealer_id", dealerListObj.getString("id"));
                values.put("name", dealerListObj.getString("name"));
                values.put("email", dealerListObj.getString("email"));
                values.put("mobile", dealerListObj.getString("mobile"));
                values.put("vendor_id", dealerListObj.getString("vendor_no"));

                // Example: a dealer with locations in districts 10 and 12 yields two rows with the
                // same dealer_id, so getDealerByDistrict with "10" or "12" both list it.
                JSONArray dealer_locations = dealerListObj.getJSONArray("dealer_locations");
                // One row per location, so the dealer is listed in each of its districts.
                for(int k=0;k<dealer_locations.length();k++) {
                    JSONObject jsonObject1 = dealer_locations.getJSONObject(k);
                    values.put("state_id", jsonObject1.getString("state"));
                    values.put("district_id", jsonObject1.getString("district"));
                // Inserting Row
                long i1 = db.insert("dealer_location", null, values);
                if (i1 != -1) {
                    Log.e("insert DEALERLOCATION",""+i1);
                } else {
                    Log.e("DEALER_LOCATION error",""+i1);
                }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("catcj",""+e.getLocalizedMessage());
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * JSON name, stage, type_name, sub_type and type map to stage_name, stage, subtype_name,
     * subtype and type. Nothing is cleared first; deletefollow is the reset.
     */
    public void insertfollow(JSONArray followArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<followArrayList.length(); i++) {


            try {
                JSONObject jsonObject = followArrayList.getJSONObject(i);

                values.put("stage_name", jsonObject.getString("name"));
                values.put("stage", jsonObject.getString("stage"));
                values.put("subtype_name", jsonObject.getString("type_name"));

                values.put("subtype", jsonObject.getString("sub_type"));
                values.put("type", jsonObject.getString("type"));
                // Inserting Row
                long follow_id = db.insert("follow", null, values);
                if (follow_id != -1) {
                    Log.e("inserterd FOLLOW_TABLE",""+follow_id);
                } else {
                    Log.e("village error",""+follow_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends each bank's id, code and name to bank_table; deleteBankTable is the reset.
     */
    public void insertBankArray(JSONArray bsnkArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<bsnkArrayList.length(); i++) {

            try {
                JSONObject jsonObject = bsnkArrayList.getJSONObject(i);

                values.put("bank_id", jsonObject.getString("id"));
                values.put("bank_code", jsonObject.getString("code"));
                values.put("bank_name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("bank_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd banktable",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends MIS types; getMisType lists their names and getMisId maps a name back to its id.
     * deleteMistypeTable is the reset.
     */
    public void insertMistypeArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("mis_type_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd MISTYPE",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends service statuses; getServiceStatus lists names and getServiceStatusId maps a name to
     * its id.
     */
    public void insertServiceStatusArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_status_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServStats",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * The "code" column here holds the JSON "service" value, not a "code" key. getServiceCategoryByType
     * matches b.code against its int argument, so it filters on that "service" value.
     */
    public void insertServiceTypeArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // service_category_id is the join key that getServiceCategoryByType matches against
                // service_category_table.id.
                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("service"));
                values.put("service_category_id", jsonObject.getString("service_category_id"));
                // Inserting Row
                long bank_id = db.insert("service_type_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd SERTYPE",""+bank_id);
                } else {
                    Log.e("SETYPE error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Rows written here supply the names that getServiceCategoryByType returns.
     */
    public void insertServiceCategoryArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_category_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServCAT",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends service names; their ids are what pre_post_service_list_table.service_name holds,
     * linking the two tables in getLastServiceName.
     */
    public void insertServiceNameArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_name_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServName",""+bank_id);
                } else {
                    Log.e("sName error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends service type to service name links, the join table getServiceNameByCategory reads.
     */
    public void insertServiceTypeNameArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("service_type_id", jsonObject.getString("service_type_id"));
                values.put("service_name_id", jsonObject.getString("service_name_id"));
                // Inserting Row
                long bank_id = db.insert("service_type_name_table", null, values);
                if (bank_id != -1) {
                    Log.e("int ServTypeName",""+bank_id);
                } else {
                    Log.e("sType error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Copies each move's fields as text into stage_moves, one row per element. A missing key in
     * any of the 30 fields throws JSONException and skips the whole element. Nothing is cleared
     * first; deleteStageMoveTable is the reset.
     */
    public void insertStageMoveDetails(JSONArray stageMoveArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<stageMoveArray.length(); i++) {

            try {
                JSONObject jsonObject = stageMoveArray.getJSONObject(i);

                values.put("move_id", ""+jsonObject.getString("id"));
                values.put("sp_stage_id", ""+jsonObject.getString("sp_stage_id"));
                values.put("date", ""+jsonObject.getString("date"));
                values.put("area", ""+jsonObject.getString("area"));
                values.put("amount", ""+jsonObject.getString("amount"));
                values.put("application_no", ""+jsonObject.getString("application_no"));
                values.put("benificiary_no", ""+jsonObject.getString("benificiary_no"));
                values.put("cc_no", ""+jsonObject.getString("cc_no"));
                values.put("cc_date", ""+jsonObject.getString("cc_date"));
                values.put("date_cc_sent_sbu_office", ""+jsonObject.getString("date_cc_sent_sbu_office"));
                values.put("farmer_representative_geotagging", ""+jsonObject.getString("farmer_representative_geotagging"));
                values.put("farmer_order_no", ""+jsonObject.getString("farmer_order_no"));
                values.put("farmer_sap_no", ""+jsonObject.getString("farmer_sap_no"));
                values.put("geotagger_name", ""+jsonObject.getString("geotagger_name"));
                values.put("geotagger_mobile_no", ""+jsonObject.getString("geotagger_mobile_no"));
                values.put("reg_no_mpfsts", ""+jsonObject.getString("reg_no_mpfsts"));
                values.put("work_order_no", ""+jsonObject.getString("work_order_no"));
                values.put("crop_spacing", ""+jsonObject.getString("crop_spacing"));
                values.put("bank_name", ""+jsonObject.getString("bank_name"));
                values.put("branch_name", ""+jsonObject.getString("branch_name"));
                values.put("order_status", ""+jsonObject.getString("order_status"));
                values.put("active", ""+jsonObject.getString("active"));
                values.put("created_by", ""+jsonObject.getString("created_by"));
                values.put("updated_by", ""+jsonObject.getString("updated_by"));
                values.put("deleted_at", ""+jsonObject.getString("deleted_at"));
                values.put("created_at", ""+jsonObject.getString("created_at"));
                values.put("updated_at", ""+jsonObject.getString("updated_at"));
                values.put("work_flow_id", ""+jsonObject.getString("work_flow_id"));
                values.put("fsa_display", ""+jsonObject.getString("fsa_display"));
                values.put("type", ""+jsonObject.getString("type"));

                long id = db.insert("stage_moves", null, values);
                if (id != -1) {
                    Log.e("insert STAGE_MOVE", "" + id);
                } else {
                    Log.e("village error", "" + id);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        db.close(); // Closing database connection
    }

    /**
     * Returns state names only, in the order SQLite returns them; getstateid or getStateId turns a
     * picked name back into its id.
     */
    public List<String> getStates() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM state";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }
    /**
     * Returns names of stages whose stage_type equals fuId, e.g. fuId "1" lists every stage name
     * of type 1. Column names ignore case, so Stage_type finds stage_type.
     */
    public List<String> getStage(String fuId) {

        List<String> stages=new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage where Stage_type=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{fuId});

        if (cursor.moveToFirst()) {
            do {
                stages.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return stages;
    }

    /**
     * Same as getStage but keeps only stages whose stage_order is '1'; Stage_order finds
     * stage_order since case is ignored.
     */
    public List<String> getStageByFarmer(String fuId) {

        List<String> stages=new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage where Stage_type=? and Stage_order='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{fuId});

        if (cursor.moveToFirst()) {
            do {
                stages.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return stages;
    }

    /**
     * Returns crop names; getcropid maps a name back to its id.
     */
    public List<String> getCrop() {

        List<String> crops=new ArrayList<>();
        String selectQuery = "SELECT  * FROM crop";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                crops.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return crops;
    }

    /**
     * Returns every mandal name, not limited to a district; getMandalByDistrict gives the filtered
     * list.
     */
    public List<String> getMandal() {

        List<String> mandals = new ArrayList<>();
        String selectQuery = "SELECT  * FROM mandal";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                mandals.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return mandals;
    }

    /**
     * Returns every district name; getDistrictByState gives the list for one state.
     */
    public List<String> getDistrict() {

        List<String> districts=new ArrayList<>();
        String selectQuery = "SELECT  * FROM district";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                districts.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return districts;
    }

    /**
     * dealer holds one row per dealer location, so a dealer with three locations appears three
     * times in this list.
     */
    public List<String> getDealer() {

        List<String> dealers=new ArrayList<>();
        String selectQuery = "SELECT  * FROM dealer";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                dealers.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return dealers;
    }

    /**
     * Returns every village name; getVillagebymandal gives the list for one mandal.
     */
    public List<String> getVillage() {

        List<String> villages=new ArrayList<>();
        String selectQuery = "SELECT  * FROM village";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                villages.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return villages;
    }
    /**
     * Index 2 of mis_type_table is name, so the list holds MIS type names.
     */
    public List<String> getMisType() {

        List<String> misTypes=new ArrayList<>();
        String selectQuery = "SELECT  * FROM mis_type_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                misTypes.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return misTypes;
    }

    /**
     * S_Type is an int, so joining it into the SQL text cannot break the statement. Example:
     * S_Type 2 returns the names of categories linked to a service_type row with code 2, sorted by
     * name; a category linked through two service types appears twice.
     */
    public List<String> getServiceCategoryByType(int S_Type) {

        List<String> categories=new ArrayList<>();
        String selectQuery = "select a.name from service_category_table as a INNER JOIN service_type_table b on a.id=b.service_category_id where b.code="+S_Type+" order by a.name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("JQ",""+selectQuery);
        if (cursor.moveToFirst()) {
            do {
                categories.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return categories;
    }






    /**
     * Narrows service types to those with this code and category, then returns the names of
     * services linked to any of them through service_type_name_table, sorted by name. Example:
     * type 1 and category 4 pick service_type ids with code 1 and category 4, then the names
     * joined to those ids. Both values are ints, so the concatenation is plain numbers.
     */
    public List<String> getServiceNameByCategory(int type, int category) {
        List<String> serviceNames;
        serviceNames = new ArrayList<>();
        String selectQuery = "select a.id,a.name from service_name_table as a INNER JOIN service_type_name_table b on a.id=b.service_name_id"
                + " where service_type_id in (select id from service_type_table where code = " + type + " and service_category_id = " + category + ") order by a.name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                serviceNames.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return serviceNames;
    }

    /**
     * Returns the name of the farmer's most recent service. Such an aggregate query always yields
     * one row, so when nothing matches the list holds a single null rather than being empty.
     */
    public List<String> getLastServiceName(String mobileNumber) {
        List<String> serviceNames;
        serviceNames = new ArrayList<>();
        // max(created_at) sits next to plain columns with no GROUP BY, so SQLite takes the other
        // columns from the row holding the latest created_at. Entries whose service_name has no
        // match in service_name_table are dropped by the INNER JOIN.
        String selectQuery = "SELECT a.service_name as service_id,a.date_service_visit as last_service_visit,b.name as service_name,"
                + "max(a.created_at) as created_at FROM pre_post_service_list_table a INNER JOIN service_name_table b on a.service_name=b.id"
                + "  WHERE a.mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                serviceNames.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return serviceNames;
    }

    /**
     * Same query as getLastServiceName, reading column 1, the visit date of the latest entry; a
     * farmer with no entries also yields a list with one null.
     */
    public List<String> getLastServiceDate(String mobileNumber) {
        List<String> serviceDates;
        serviceDates = new ArrayList<>();
        String selectQuery = "SELECT a.service_name as service_id,a.date_service_visit as last_service_visit,b.name as service_name,"
                + "max(a.created_at) as created_at FROM pre_post_service_list_table a INNER JOIN service_name_table b on a.service_name=b.id"
                + "  WHERE a.mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                serviceDates.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return serviceDates;
    }

    /**
     * Index 2 of service_status_table is name, so this lists status names.
     */
    public List<String> getServiceStatus() {
        List<String> statuses;
        statuses = new ArrayList<>();

        String selectQuery = "SELECT  * FROM service_status_table";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                statuses.add(cursor.getString(2));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return statuses;
    }

    /**
     * Returns the service_no of the last row the cursor reads for this mobile, or "0" when none
     * matches.
     */
    public String getServiceNumber(String mobileNumber) {
        String statesid = "0";
        String selectQuery = "SELECT  service_no FROM pre_post_service_list_table where mobile=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});

        if (cursor.moveToFirst()) {

            do {

                statesid = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return statesid;
    }

    /**
     * Index 2 of service_type_table is service_category_id, so this list holds category ids, one
     * per service type row.
     */
    public List<String> getServiceType() {
        List<String> serviceTypes;
        serviceTypes = new ArrayList<>();

        String selectQuery = "SELECT  * FROM service_type_table";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                serviceTypes.add(cursor.getString(2));
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return serviceTypes;
    }

    /**
     * Returns the names of villages whose mandal_id equals mandalid.
     */
    public List<String> getVillagebymandal(String mandalid) {
        List<String> villages;
        villages = new ArrayList<>();

        String selectQuery = "SELECT  * FROM village where mandal_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandalid)});
        Log.e("VbyM", "" + selectQuery);
        if (cursor.moveToFirst()) {

            do {

                villages.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return villages;
    }


    /**
     * Returns the names of districts whose state_id equals stateId.
     */
    public List<String> getDistrictByState(String stateId) {
        List<String> districtList;
        districtList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM district where state_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stateId)});

        if (cursor.moveToFirst()) {

            do {

                districtList.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return districtList;
    }

    /**
     * Returns stage_name from the last off_reg_sales row read, or "" when the table is empty.
     */
    public String getSalesName() {
        String salesMobileNo = "";

        String selectQuery = "SELECT  * FROM off_reg_sales";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                salesMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return salesMobileNo;
    }

    /**
     * Returns the stage name stored by insertFirstFSA, or "" when off_reg_fsa is empty.
     */
    public String getFSAName() {
        String fsaMobileNo = "";
        String selectQuery = "SELECT  * FROM off_reg_fsa";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                fsaMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return fsaMobileNo;
    }

    /**
     * Returns the stage name stored by insertFirstDFS, or "" when off_dfs_table is empty.
     */
    public String getDFSFirstName() {
        String dfsMobileNo = "";
        String selectQuery = "SELECT  * FROM off_dfs_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                dfsMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dfsMobileNo;
    }

    /**
     * Returns the stage name stored by insertFirstBankBusiness, or "" when off_bank_business_table
     * is empty.
     */
    public String getBankFirstName() {
        String bankMobileNo = "";
        String selectQuery = "SELECT  * FROM off_bank_business_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                bankMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return bankMobileNo;
    }

    /**
     * Reads dealer_location, which insertDealerLocation fills with one row per location, so each
     * dealer serving the district is listed once per matching location row.
     */
    public List<String> getDealerByDistrict(String disId) {
        List<String> dealers;
        dealers = new ArrayList<>();

        String selectQuery = "SELECT  * FROM dealer_location where district_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(disId)});

        if (cursor.moveToFirst()) {

            do {

                dealers.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return dealers;
    }

    /**
     * Returns the names of mandals whose district_id equals district; the argument is an id, not a
     * name.
     */
    public List<String> getMandalByDistrict(String district) {
        List<String> mandals;
        mandals = new ArrayList<>();

        String selectQuery = "SELECT  * FROM mandal where district_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});

        if (cursor.moveToFirst()) {

            do {

                mandals.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return mandals;
    }


    /**
     * Returns every ASTS name, read from the table's only column.
     */
    public List<String> getAsts() {
        List<String> astNames;
        astNames = new ArrayList<>();

        String selectQuery = "SELECT  * FROM asts";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                astNames.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return astNames;
    }

    /**
     * Returns state_id for a state name, or "" when none matches; getStateId runs the same lookup
     * but falls back to "0".
     */
    public String getstateid(String states) {
        String stateid = "";
        String selectQuerys = "SELECT * FROM state WHERE state_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuerys, new String[]{String.valueOf(states)});
            if (cursor.moveToFirst()) {
                do {
                    stateid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException s) {
            Log.v("Exception", s.toString());
        }

        // closing connection
        db.close();

        return stateid;
    }

    /**
     * Returns the id of the district with this name, or "0". If two districts share a name, the
     * last row read wins; getdistrict runs the same lookup.
     */
    public String getdistrictid(String district) {
        String disid = "0";
        String selectQuery = "SELECT * FROM district where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});
            if (cursor.moveToFirst()) {
                do {
                    disid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return disid;
    }

    /**
     * Returns the id of the mandal with this name, or "0"; with duplicate names the last row read
     * wins.
     */
    public String getmandalid(String mandal) {
        String mandalid = "0";
        String selectQuery = "SELECT * FROM mandal where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandal)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Maps an MIS type name to its id, "0" when not found.
     */
    public String getMisId(String misTypeName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM mis_type_table where name=?";
        Log.e("SW", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(misTypeName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Maps a service status name to its id, "0" when not found.
     */
    public String getServiceStatusId(String serviceName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_status_table where name=?";
        Log.e("SerStatus", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(serviceName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Maps a service category name to its id, "0" when not found.
     */
    public String getServiceCatId(String catName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_category_table where name=?";
        Log.e("Cat", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Maps a service name to its id, "0" when not found; that id is what the service_name column
     * of the pre/post list stores.
     */
    public String getServiceNameId(String serviceName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_name_table where name=?";
        Log.e("Cat", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(serviceName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Same lookup as getstateid, but returns "0" when the name is not found.
     */
    public String getStateId(String stateName) {
        String stateid = "0";
        String selectQuery = "SELECT * FROM state where state_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stateName)});
            if (cursor.moveToFirst()) {
                do {
                    stateid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return stateid;
    }

    /**
     * Same lookup and "0" fallback as getdistrictid.
     */
    public String getdistrict(String district) {
        String disid = "0";
        String selectQuery = "SELECT * FROM district where name=?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});
            if (cursor.moveToFirst()) {
                do {
                    disid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        // closing connection
        db.close();

        return disid;
    }

    /**
     * Maps a district id to its name; returns "0" when not found, whereas the mandal and village
     * versions return "".
     */
    public String getDistrictNameFromId(String districtId) {
        String name = "0";
        String selectQuery = "SELECT name FROM district where dis_id=?";
        Log.e("DNI", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(districtId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }


    /**
     * Maps a mandal id to its name, or "" when not found.
     */
    public String getMandalNameFromId(String mandalId) {
        String name = "";
        String selectQuery = "SELECT name FROM mandal where mandal_id=?";
        Log.e("mandalNameQQ", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandalId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }

    /**
     * Maps a village id to its name, or "" when not found.
     */
    public String getVillageNameFromId(String villageId) {
        String name = "";
        String selectQuery = "SELECT name FROM village where village_id=?";
        Log.e("mandalNameQQ", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(villageId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }


    /**
     * Matches on name only; villages of the same name in different mandals collapse to the last
     * one read, which getVillageidBasedOnMandal avoids by also matching the mandal.
     */
    public String getvillageid(String village) {
        String villageid = "0";
        String selectQuery = "SELECT * FROM village where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(village)});
            if (cursor.moveToFirst()) {
                do {
                    villageid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return villageid;
    }

    /**
     * Returns the id of the village with this name inside the given mandal, or "0".
     */
    public String getVillageidBasedOnMandal(String village, String mandalId) {
        String villageid = "0";
        String selectQuery = "SELECT * FROM village where name=? and mandal_id=?";
        Log.e("Sel", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(village), String.valueOf(mandalId)});
            if (cursor.moveToFirst()) {
                do {
                    villageid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return villageid;
    }

    /**
     * Returns the dealer_id of the last dealer row with this name, or "0"; one dealer's location
     * rows share the same id.
     */
    public String getdealerid(String dealer) {
        String dealerid = "0";
        String selectQuery = "SELECT * FROM dealer where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dealer)});
            if (cursor.moveToFirst()) {
                do {
                    dealerid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return dealerid;
    }

    /**
     * Returns column 2 of the matching stage row, which is stage_order, or "0" when no stage has
     * this name.
     */
    public String getstageid(String stage) {
        String stageid = "0";
        String selectQuery = "SELECT * FROM stage where stage_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stage)});
            if (cursor.moveToFirst()) {
                do {
                    stageid = (cursor.getString(2));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return stageid;
    }

    /**
     * Returns the id of the crop with this name, or "0".
     */
    public String getcropid(String crop) {
        String cropid = "0";
        String selectQuery = "SELECT * FROM crop where crop_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(crop)});
            if (cursor.moveToFirst()) {
                do {
                    cropid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return cropid;
    }

    /**
     * Removes all state rows. getReadableDatabase normally returns the same writable handle as
     * getWritableDatabase, which lets delete run through it.
     */
    public void deletestate() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STATE TABLE", "");
            db.delete("state", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close(); // Closing database connection
    }

    /**
     * Empties stage_moves so insertStageMoveDetails can reload it without repeats.
     */
    public void deleteStageMoveTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("deleteStageMove", "Deleted");
            db.delete("stage_moves", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties pipeline, which both insertPipelineList and insertMPPipelineList fill.
     */
    public void deletePipeline() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete PIPLINE TABLE", "");
            db.delete("pipeline", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties fsa_stages before insertFsaStage reloads it.
     */
    public void deleteFSA() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete FSA TABLE", "");
            db.delete("fsa_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties dfs_stages before insertDFSStage reloads it.
     */
    public void deleteDFS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete FSA TABLE", "");
            db.delete("dfs_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties pre_post_andra_table before insertPrePostAndraStage reloads it.
     */
    public void deleteApPost() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete deleteApPost", "");
            db.delete("pre_post_andra_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties bank_business_stages before insertBankBusinessStage reloads it.
     */
    public void deleteBankBusiness() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete bbt TABLE", "");
            db.delete("bank_business_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    /**
     * Empties district; mandals and villages are cleared by their own methods.
     */
    public void deletedistrict() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete DISTRICT TABLE", "");
            db.delete("district", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties mandal before insertmandal reloads it.
     */
    public void deletemandal() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete MANDAL TABLE", "");
            db.delete("mandal", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    /**
     * Empties village before insertvillage reloads it.
     */
    public void deletevillage() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete VILLAGE TABLE", "");
            db.delete("village", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    /**
     * Empties dealer; insertdealer does not clear it, so this is its reset.
     */
    public void deletedealer() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete DEALER TABLE", "");
            db.delete("dealer", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }
    /**
     * Empties dealer_location; insertdealer calls this before refilling the table.
     */
    public void deletedealerLocation() {
        Log.e("Delete DEALER Loc", "");
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete DEALER Loc", "");
            db.delete("dealer_location", null, null);
        } catch (SQLException e1) {
            Log.e("ExceptionDL", e1.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Empties crop before insertcrop reloads it.
     */
    public void deletecrop() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete CROP TABLE", "");
            db.delete("crop", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close(); // Closing database connection
    }

    /**
     * Empties asts before insertasts reloads it.
     */
    public void deleteasts() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ASTS TABLE", "");
            db.delete("asts", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }



    /**
     * Empties stage before insertstage reloads it.
     */
    public void deletestage() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STAGE TABLE", "");
            db.delete("stage", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties follow before insertfollow reloads it.
     */
    public void deletefollow() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Follow TABLE", "");
            db.delete("follow", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties bank_table before insertBankArray reloads it.
     */
    public void deleteBankTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Bank TABLE", "");
            db.delete("bank_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties mis_type_table before insertMistypeArray reloads it.
     */
    public void deleteMistypeTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Mistype TABLE", "");
            db.delete("mis_type_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties service_status_table before insertServiceStatusArray reloads it.
     */
    public void deleteServiceStatusTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServStaus TABLE", "");
            db.delete("service_status_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties service_type_table before insertServiceTypeArray reloads it.
     */
    public void deleteServiceTypeTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServStaus TABLE", "");
            db.delete("service_type_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties service_category_table before insertServiceCategoryArray reloads it.
     */
    public void deleteServiceCategoryTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServCAT TABLE", "");
            db.delete("service_category_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties service_name_table before insertServiceNameArray reloads it.
     */
    public void deleteServiceNameTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete SerNAMe TABLE", "");
            db.delete("service_name_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties service_type_name_table before insertServiceTypeNameArray reloads it.
     */
    public void deleteServiceTypeNameTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Del TypeNAMe", "");
            db.delete("service_type_name_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties Saleslist; insertSaleslist appends, so this is its reset before a full reload.
     */
    public void deletesaleslist() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Saleslist", "");
            db.delete("Saleslist", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties stage_trackings before insertStageTrackings reloads it.
     */
    public void deleteStageTracker() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STAGE_TRACKER", "");
            db.delete("stage_trackings", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties Followuplist; afterwards insertFollowuplist finds no existing Sales_id and adds each
     * row again.
     */
    public void deletefollowuplist() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete followuplist", "");
            db.delete("Followuplist", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties off_reg_sales so the next insertFirstSales leaves a single stored name.
     */
    public void deleteRegSales() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteRegSales", "");
            db.delete("off_reg_sales", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties stage_types before insertStageTypeDetails reloads it.
     */
    public void deleteStageType() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete delStageType", "");
            db.delete("stage_types", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties off_reg_fsa so the next insertFirstFSA leaves a single name.
     */
    public void deleteRegFSA() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteRegSales", "");
            db.delete("off_reg_fsa", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties off_dfs_table so the next insertFirstDFS leaves a single name.
     */
    public void deleteRegDFS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteDFS", "");
            db.delete("off_dfs_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Empties off_bank_business_table so the next insertFirstBankBusiness leaves a single name.
     */
    public void deleteRegBankBusiness() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deletebank", "");
            db.delete("off_bank_business_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Removes only rows with sync 1, the server copies; unsent device entries with sync 0 stay for
     * the next upload.
     */
    public void deletePrePostTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete prePost", "");
            db.delete("pre_post_service_list_table", "sync=1", null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Lists every FarmerTable_Offline row, sent or not, in table order; the id read here is the
     * key syncupdatefarmer expects.
     */
    public ArrayList<ListPrework_Class> getPreworkList() {
        ArrayList<ListPrework_Class> resultList = new ArrayList<ListPrework_Class>();
        SQLiteDatabase db = getReadableDatabase();
        String
                selectQuery = "SELECT  * FROM FarmerTable_Offline";
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("Recordscount", "Records  " + c.getCount());
        while (c.moveToNext()) {
            String fname, name, mobile, cur;
            fname = c.getString(c.getColumnIndex("Fname"));
            name = c.getString(c.getColumnIndex("Name"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            cur = c.getString(c.getColumnIndex("Current_Stage"));
            Log.e("Recordscount", "Records  " + fname);
            try {
                ListPrework_Class ob = new ListPrework_Class
                        (name, c.getString(c.getColumnIndex("Village")), c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("Crop")), mobile, cur, c.getString(c.getColumnIndex("Dealer")));
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Counts Saleslist rows at one stage and order type, with no fsa_display condition, narrowed
     * by optional filters. Each non-empty filter appends a clause and its value in the same step,
     * keeping placeholders and arguments aligned. Mandal and Village must match exactly; Dealer
     * and District match as prefixes. A null filter throws NullPointerException at isEmpty.
     */
    public int getallstagecount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String fDistrict) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";

        // Example: fmandal "" and fdealer "Sai" add " and Dealer like ?" with arguments [stage,
        // type, "Sai%"], matching "Sai Agro" and "Saibaba"; SQLite's LIKE ignores ASCII letter
        // case by default.
        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.v("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filter building as getallstagecount, limited to fsa_display '0'; getPipelineList and
     * getMPPipelineList use it for their live counts.
     */
    public int getSalesAllStagecount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String fDistrict) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='0'";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.v("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filter building, limited to fsa_display '1'; getFSAList uses it for its counts.
     */
    public int getFSAAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='1'";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filter building, limited to fsa_display '2'; getDFSList uses it for its counts.
     */
    public int getDFSAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='2'";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filter building with no fsa_display condition; the pre/post lists call it with order
     * type "2".
     */
    public int getPrePostAndraAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filter building, limited to fsa_display '3'; getBankBusinessList uses it for its
     * counts.
     */
    public int getBankBusinessAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='3'";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }


    /**
     * Returns Saleslist rows at one stage and order type, any fsa_display, newest Create_date
     * first, with the same optional filters as the count methods. The value placed in the model's
     * crop position is the Village column.
     */
    public ArrayList<PreworkorderModel> getPreworkrecycler(String cstageid, String otype, String fmandal, String fvillage,
                                                           String fdealer, String fDistrict) {
        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        // The ORDER BY is appended after every filter so it stays at the end of the statement.
        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");

        Log.v("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist", "  "+cstageid+"counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));

            try {
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Enquiry list for fsa_display '0' rows, built like getPreworkrecycler but also passing Area
     * and Create_date to the model.
     */
    public ArrayList<PreworkorderModel> getSalesEnquiry(String cstageid, String otype, String fmandal, String fvillage,
                                                        String fdealer, String fDistrict) {

        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid,area,createDate;

        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='0'";
        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");

        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist", "  "+cstageid+"counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));
            area = c.getString(c.getColumnIndex("Area"));
            createDate = c.getString(c.getColumnIndex("Create_date"));

            try {
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid, area,
                                createDate);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Enquiry list for fsa_display '1' rows, with the same filters and fields as getSalesEnquiry.
     */
    public ArrayList<PreworkorderModel> getFSAEnquiry(String cstageid, String otype, String fmandal, String fvillage,
                                                      String fdealer, String ffdistrict) {

        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid,area, createDate;

        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='1'";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!ffdistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(ffdistrict+"%"); }

        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");
        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist:", "  "+cstageid+":counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));
            area = c.getString(c.getColumnIndex("Area"));
            createDate = c.getString(c.getColumnIndex("Create_date"));

            try {
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid, area, createDate);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }



    // Get follow status list with the follow-up count of each status//

    public ArrayList<FollowCountModel> getFollowstatuscounts(String subtype) {

        // For each follow status of one subtype, counts Followuplist rows whose Order_type is the
        // status's type, Current_Stage_Id its subtype and Status its stage. Example: a follow row
        // with stage "2", subtype "5" and type "1" counts Followuplist rows with Order_type '1',
        // Current_Stage_Id '5' and Status '2'.
        ArrayList<FollowCountModel> allcountbystatus = new ArrayList<>();


        String selectQuery = "SELECT * FROM follow where subtype=?";


        SQLiteDatabase db = this.getReadableDatabase();


        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(subtype)});


        if (c.moveToFirst()) {
            do {


                String stage_name = c.getString(c.getColumnIndex("stage_name"));


                String stage = c.getString(c.getColumnIndex("stage"));

                String subtypes = c.getString(c.getColumnIndex("subtype"));

                String type = c.getString(c.getColumnIndex("type"));


                int count = gettotalfollowstatuscount(type, subtypes, stage);

                try {
                    Log.v("Followcounts", stage_name + " * " + stage + " * " + subtypes + " * " + type + " * " + count);

                    FollowCountModel ob = new FollowCountModel(stage_name, count, stage, subtype, type);


                    allcountbystatus.add(ob);
                } catch (Exception e) {

                    Log.e("error", "Error " + e.toString());

                }

            } while (c.moveToNext());
        }


        c.close();


        db.close();


        return allcountbystatus;
    }

    // Get Followlist count for adapter//

    public int gettotalfollowstatuscount(String ftype, String stagetype, String statusid) {


        // Parameters arrive as type, stage type, status. sqlEscapeString wraps each value in
        // single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil'; a null argument
        // turns into the text 'null' through String.valueOf.
        int count = 0;

        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(stagetype)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype)) + " and Status=" + DatabaseUtils.sqlEscapeString(String.valueOf(statusid));


        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();


        Log.v("get Followcounts" + statusid, "" + count);

        return count;
    }


    //    Get follow id by using statusname //

    public String getFollowstatusid(String statusname) {

        // Returns column 1, the stage value, of the follow row with this name, or "0" when none
        // matches.
        String statusid = "0";


        String selectQuery = "SELECT * FROM follow where stage_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(statusname));


        SQLiteDatabase db = this.getReadableDatabase();


        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            // the last matching row wins
            if (cursor.moveToFirst()) {
                do {


                    statusid = cursor.getString(1);


                } while (cursor.moveToNext());
            }


            cursor.close();


        } catch (SQLException s) {


            Log.v("Error", s.toString());


        }

        db.close();


        return statusid;
    }


    //    Get follow statuses//

    public List<String> getFollowstatus(String subtype) {

        // Returns the status names, column 0, of every follow row with this subtype.
        List<String> statuses = new ArrayList<String>();


        String selectQuery = "SELECT * FROM follow where subtype=?";


        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subtype)});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                statuses.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }


        cursor.close();


        db.close();


        return statuses;
    }


    //    get Follow up report list//

    public ArrayList<FollowupModel> getFollowuprecycler(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String fstatus) {


        // Follow-up list for one stage and order type, newest first. fstatus "pending" keeps
        // Status '0', "completed" keeps Status other than '0', any other non-empty value must
        // match Status exactly, and "" adds no status clause. There is no district filter here.
        ArrayList<FollowupModel> resultList = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();


        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));


        if (!fmandal.isEmpty()) {


            selectQuery = selectQuery.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQuery = selectQuery.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQuery = selectQuery.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }


        if (fstatus.equals("pending")) {


            selectQuery = selectQuery.concat(" and Status='0'");


        } else if (fstatus.equals("completed")) {


            // Status!='0' also leaves out rows whose Status is NULL, since a comparison with NULL
            // is never true.
            selectQuery = selectQuery.concat(" and Status!='0'");


        } else if (!fstatus.isEmpty()) {


            selectQuery = selectQuery.concat(" and Status=" + DatabaseUtils.sqlEscapeString(fstatus));


        }


        selectQuery = selectQuery.concat(" order by Create_date DESC");


        Log.v("Filter Query", selectQuery);


        Cursor c = db.rawQuery(selectQuery, null);


        Log.e("Followuplist", "  " + cstageid + "counts  " + c.getCount());


        /*##################
        Add cursor values with Adapter Codings
        ##################*/


        while (c.moveToNext()) {


            String name = c.getString(c.getColumnIndex("Name"));


            String mandal = c.getString(c.getColumnIndex("Mandal"));


            String mobile = c.getString(c.getColumnIndex("Mobile"));


            String crop = c.getString(c.getColumnIndex("Village"));


            String dealer = c.getString(c.getColumnIndex("Dealer"));


            String stage = c.getString(c.getColumnIndex("Current_Stage"));


            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));


            // The model's id slot gets F_id, the key updatefollowuplist and the offline queue use,
            // not Sales_id.
            String sid = c.getString(c.getColumnIndex("F_id"));


            String stypeid = c.getString(c.getColumnIndex("Order_type"));


            String status = c.getString(c.getColumnIndex("Status"));





            try {


                FollowupModel ob = new FollowupModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, status);


                resultList.add(ob);


            } catch (Exception e) {


                Log.e("error", "Error " + e.toString());


            }


        }


        c.close();


        db.close();


        return resultList;


    }


    //get Follow up count by stage and status//

    public int gettotalfollowupcount(String ftype, String stagetype, String fstatus) {

        // Counts follow-ups at one stage and order type. Only "pending" and "completed" add a
        // status clause; any other fstatus counts all statuses, unlike getFollowuprecycler, which
        // matches other values exactly.
        int count = 0;

        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(stagetype)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype));


        if (fstatus.equals("pending")) {


            selectQuery = selectQuery.concat(" and Status='0'");


        } else if (fstatus.equals("completed")) {


            selectQuery = selectQuery.concat(" and Status!='0'");


        }

        Log.v("FWUP COUNT QUERY", selectQuery.toString());

        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("get FWUP count" + ftype, "" + count);

        return count;
    }

    //Followup get all count//
    public int getallfollowupcount(String ftype) {


        // Counts every follow-up of one order type, whatever its stage or status.
        int count = 0;

        String selectQuery = "SELECT  * FROM Followuplist where Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype));

        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("get FWUP count" + ftype, "" + count);

        return count;

    }


    //Report list by stage between dates//

    public ArrayList<ReportModel> getReportrecycler(String cstageid, String otype, String from, String to) {


        // Report rows at one stage and order type created between from and to, both ends
        // inclusive. The model's crop position gets the Crop column here, while the enquiry lists
        // put Village in that position.
        ArrayList<ReportModel> resultListreport = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        // Bounds are compared against Create_date as stored; if it holds a day plus a time as
        // text, a to bound with only the day sorts before later times that day, so those rows drop
        // out.
        String selectdatequery = "Select * from Saleslist WHERE (Create_date>= " + DatabaseUtils.sqlEscapeString(String.valueOf(from)) + " AND Create_date<= " + DatabaseUtils.sqlEscapeString(String.valueOf(to)) + ") AND Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));
        Cursor c = db.rawQuery(selectdatequery, null);
        Log.e("Saleslist", "  " + cstageid + "counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Crop"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            try {

                ReportModel ob = new ReportModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid);

                resultListreport.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultListreport;

    }

    //Get All Stage count by dates//
    public int getallstagecountbydates(String cstageid, String salestype, String from, String to) {


        // Counts the same rows getReportrecycler lists for these arguments, with the same
        // inclusive date bounds.
        int count = 0;

        String selectdatequery = "Select * from Saleslist WHERE (Create_date>= " + DatabaseUtils.sqlEscapeString(String.valueOf(from)) + " AND Create_date<= " + DatabaseUtils.sqlEscapeString(String.valueOf(to)) + ") AND Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(salestype));


        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectdatequery, null);


            count = cursor.getCount();


            cursor.close();

        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("getallstagecount date" + cstageid, "" + count);

        return count;

    }


//Bank business enquiry list (fsa_display 3)//

    public ArrayList<PreworkorderModel> getBankBusinessEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {


        // Enquiry list built with escaped literals instead of bound arguments; Dealer and District
        // match as prefixes, e.g. district "Pun" matches "Pune" and "Punjab", newest Create_date
        // first.
        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype)) + " and fsa_display='3'";

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }

        if (!ffdistrict.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and District like " + DatabaseUtils.sqlEscapeString(ffdistrict + "%"));


        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");


        Log.e("Filter Query", selectQueryfilter);

        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {

                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultList;

    }


    /**
     * Enquiry list with no fsa_display condition; unlike the other enquiry lists, District here
     * must match exactly rather than as a prefix.
     */
    public ArrayList<PreworkorderModel> getPrePostEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {
        ArrayList<PreworkorderModel> resultList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));
        if (!fmandal.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));
        }
        if (!fvillage.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));
        }

        if (!fdealer.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));
        }
        if (!ffdistrict.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and District =" + DatabaseUtils.sqlEscapeString(ffdistrict));
        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");
        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, null);

        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
        Add cursor values with Adapter Codings
        ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {
                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }


    //DFS enquiry list (fsa_display 2)//

    public ArrayList<PreworkorderModel> getDFSEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {


        // Same build as getBankBusinessEnquiry with fsa_display fixed at '2'; district matches as
        // a prefix.
        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype)) + " and fsa_display='2'";

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }

        if (!ffdistrict.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and District like " + DatabaseUtils.sqlEscapeString(ffdistrict + "%"));


        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");


        Log.e("Filter Query", selectQueryfilter);

        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {

                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultList;

    }


    //Filtered prework list//

    public ArrayList<PreworkorderModel> FiltergetPreworkrecycler(String cstageid, String otype, String fmandal, String fvillage, String fdealer) {


        // Like getPreworkrecycler but without a district filter and without ordering, so rows come
        // in the order SQLite returns them.
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }


        Log.v("Filter Query", selectQueryfilter);


        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        String selectQuery = "SELECT  * FROM Saleslist where Current_Stage_Id='" + cstageid + "' and Order_type='" + otype + "'";


        // The cursor runs selectQueryfilter, the statement with the optional filters added.
        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Sales Filter", "  " + cstageid + "counts  " + c.getCount());


        /*##################
        Add cursor values with Adapter Codings
        ##################*/


        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            try {

                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid);

                resultList.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultList;

    }


}
