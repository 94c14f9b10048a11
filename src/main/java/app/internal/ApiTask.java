/*
 * Bundles several unrelated helpers in one class whose role is picked by kind, reusing four
 * untyped fields to hold different objects per role. Each method casts those fields to the types
 * its matching constructor stored, so it only works on an instance built that way. With the
 * Context/callback constructor it forwards androidx action mode callbacks to a framework callback
 * through cached wrappers. With the RoomDatabase constructor it reads and inserts SystemIdInfo
 * rows, and the factory constructor builds a load balancer. With the five-argument constructor,
 * showActionMenu posts a request whose reply returns through onValueChanged.
 */
package app.internal;

import transport.HttpStack;

import registry.PolicyRegistry;

import balancer.BalancerFactory;
import balancer.BalancerHelper;
import balancer.ChannelOwner;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.reports.QRCollectionReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import network.CountReceiver;
import app.network.ApiUrls;
import app.network.CustomerDetails;
import app.network.LogoLoadable;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.impl.model.SystemIdInfo;

import format.HtmlTagBuilder;
import checks.DateFormatter;
import androidx.room.util.CursorUtil;
import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import androidx.core.internal.view.SupportMenuItem;
import androidx.collection.ArrayMap;
import solver.ObjectPool;
import solver.SolverVariable;

public final class ApiTask implements ActionModeCallback, ValueChangeListener {
    /**
     * Selects the role: constructors set 0, 1, 8 or 9, or take it from the caller; onValueChanged
     * and showActionMenu only tell 6 apart from everything else.
     */
    public int kind;
    /**
     * Holds the RoomDatabase for kind 0, the wrapped framework callback for 1, the BalancerHelper
     * for 8, a fresh Object for 9, and the request Context for the five-argument constructor.
     */
    public Object database;
    /**
     * Holds the inserter for kind 0, the Context for 1, the built balancer for 8, a HashSet for 9,
     * and the Activity for requests.
     */
    public Object context;
    /**
     * Holds the mode wrapper list for kind 1 and the HttpStack provider for 8; for requests it is
     * the reply receiver, a CountReceiver for kind 6 and a LogoLoadable otherwise.
     */
    public Object holders;
    /**
     * Holds the menu wrapper cache for kind 1, the factory for 8, the owner for 9, and the Boolean
     * handed to each request.
     */
    public Object menuCache;

    public ApiTask(int kind) {
        this.kind = kind;
        // Kind 5 leaves all four fields null; any other kind gets three pools and a 32-slot
        // SolverVariable array.
        if (kind != 5){
            this.database = new ObjectPool(256, 0);
            this.context = new ObjectPool(256, 0);
            this.holders = new ObjectPool(256, 0);
            this.menuCache = new SolverVariable[32];
        }
    }

    /**
     * Kind 1: the Context is used to build every wrapper, and database is the framework callback
     * that receives each forwarded call.
     */
    public ApiTask(Context context, ActionMode.Callback database) {
        this.kind = 1;
        this.context = context;
        this.database = database;
        this.holders = new ArrayList();
        this.menuCache = new ArrayMap();
    }

    @Override
    public final boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        // The item is wrapped anew on each click, unlike the mode and menu, which come from the
        // caches; it must implement SupportMenuItem for the cast.
        return ((ActionMode.Callback) database).onActionItemClicked(getWrapper(mode), new MenuItemWrapperICS((Context) this.context, (SupportMenuItem) item));
    }

    @Override
    public final boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return ((ActionMode.Callback) database).onPrepareActionMode(getWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return ((ActionMode.Callback) database).onCreateActionMode(getWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        ((ActionMode.Callback) database).onDestroyActionMode(getWrapper(mode));
    }

    /**
     * Linear search by identity, so every callback for one androidx mode hands the framework
     * callback the same wrapper instance.
     */
    public final ActionModeWrapper getWrapper(androidx.appcompat.view.ActionMode mode) {
        int size = ((ArrayList) this.holders).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.holders).get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        // With no match, a wrapper is created, remembered and returned, so the list grows by one
        // per distinct mode.
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.context, mode);
        ((ArrayList) this.holders).add(wrapper);
        return wrapper;
    }

    public final Menu getMenuWrapper(Menu menu) {
        // getOrDefault yields null for a menu not seen before, which triggers creation below.
        Menu orDefault = (Menu) ((ArrayMap) this.menuCache).getOrDefault(menu, null);
        if (orDefault == null) {
            // The menu must implement SupportMenu for this cast to succeed.
            orDefault = new MenuWrapperICS((Context) this.context, (SupportMenu) menu);
            ((ArrayMap) this.menuCache).put(menu, orDefault);
        }
        return orDefault;
    }

    public ApiTask(BalancerFactory factory, BalancerHelper helper){
        this.kind = 8;
        this.menuCache = factory;
        this.database = helper;
        PolicyRegistry registry = factory.registry;
        String policy = factory.defaultPolicy;
        // The provider is stored before the null check, so holders is already set when the
        // exception below is thrown.
        HttpStack provider = registry.getProvider(policy);
        this.holders = provider;
        if (provider == null) {
            // Thrown when the registry has no provider for the factory's default policy, so
            // construction fails without a balancer.
            throw new IllegalStateException(HtmlTagBuilder.join("Could not find policy '", policy, "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }else{
            // The provider builds the balancer around the helper stored in database.
            this.context = ((HttpStack)this.holders).newBalancer(helper);
        }
    }

    public ApiTask(ChannelOwner owner) {
        this.kind = 9;
        this.menuCache = owner;
        this.database = new Object();
        this.context = new HashSet<>();
    }

    /**
     * Delegates to the one-argument constructor, so the result is also kind 9.
     */
    public ApiTask(ChannelOwner owner, int variant) {
        this(owner);
    }

    public ApiTask(RoomDatabase db) {
        this.kind = 0;
        this.database = db;
        // insertSystemIdInfo later casts this inserter back out of context.
        this.context = new EntityInserter(this, db, 2);
        this.holders = new SharedStatement(this, db, 0);
        this.menuCache = new SharedStatement(this, db, 1);
    }

    public ApiTask(Object db ,Object tx , Object wgi , Object db1 , int i){
        // The caller picks kind; for requests, showActionMenu casts db, tx, wgi and db1 to
        // Context, Activity, receiver and Boolean.
        this.kind = i;
        this.database = db;
        this.context = tx;
        this.holders = wgi;
        this.menuCache = db1;
    }

    /**
     * Returns the row matching both workSpecId and generation, e.g. ("w1", 2) matches only
     * work_spec_id "w1" with generation 2, or null when no row matches.
     */
    public SystemIdInfo getSystemIdInfo(WorkGenerationId id) {
        DateFormatter.checkNotNullParameter(id, "id");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?", 2);
        String workSpecId = id.workSpecId;
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        query.bindLong(2, id.generation);
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) database, query, false, null);
        SystemIdInfo info;
        try {
            int workSpecIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id");
            int generationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generation");
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "system_id");
            info = null;
            // Only the first row is read; with an empty result info stays null.
            if (cursor.moveToFirst()) {
                String storedWorkSpecId = !cursor.isNull(workSpecIdIndex) ? cursor.getString(workSpecIdIndex) : null;
                int generation = cursor.getInt(generationIndex);
                int systemId = cursor.getInt(systemIdIndex);
                info = new SystemIdInfo(storedWorkSpecId, generation, systemId);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return info;
    }

    /**
     * Runs the insert in its own transaction and rejects calls from a suspending transaction
     * first.
     */
    public void insertSystemIdInfo(SystemIdInfo info) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.context).insert(info);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }
    /**
     * - kind => 0 for SystemIdInfo storage
     * - kind => 1 for action mode callback wrapping
     * - kind => 6 for qrcount
     * - kind => 8 for load balancer policy lookup
     * - other kinds here handle the customer details response
     * */
    @Override
    public void onValueChanged(String result, boolean isException) {
        switch (kind){
            case 6:
                // On an error reply nothing happens and the report keeps its old count.
                if (!isException) {
                    int todaysCount = 0;
                    try {
                        JSONObject obj = new JSONObject(result);
                        String count = obj.getString("count");
                        try {
                            // {"count":"12"} gives 12; a non-numeric count such as "abc", or a
                            // JSON error, leaves 0, which is still passed to the report.
                            todaysCount = Integer.parseInt(count);
                        } catch (Exception ignored) {}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The receiver stored in holders must be a QRCollectionReport for this cast.
                    QRCollectionReport report = ((QRCollectionReport) ((CountReceiver) this.holders));
                    report.previousCount = todaysCount;
                    report.loadData();
                }
            break;
            default:
                if (!isException) {
                    try {
                        // Each getString below throws JSONException on a missing key, which skips
                        // the session swap and the onDone call.
                        JSONObject jsonObject = new JSONObject(result);
                        CustomerDetails customerDetails = new CustomerDetails();
                        customerDetails.userCode = jsonObject.getString("customer_display_id");
                        customerDetails.customerType = jsonObject.getString("customer_type");
                        customerDetails.firstName = jsonObject.getString("first_name");
                        customerDetails.lastName = jsonObject.getString("last_name");
                        customerDetails.address = jsonObject.getString("address");
                        try {
                            // Converts e.g. "1990-04-05" to "05/04/1990"; a parse failure leaves
                            // dateOfBirth unset and the rest still loads.
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(jsonObject.getString("date_of_birth"));
                            customerDetails.dateOfBirth = new SimpleDateFormat("dd/MM/yyyy").format(date).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        customerDetails.pincode = jsonObject.getString("pincode");
                        customerDetails.village = jsonObject.getString("village");
                        customerDetails.district = jsonObject.getString("district");
                        customerDetails.state = jsonObject.getString("state");
                        customerDetails.email = jsonObject.getString("email");
                        customerDetails.mobileNumber = jsonObject.getString("mobile");
                        customerDetails.aadhaarNumber = jsonObject.getString("aadhaar_number");
                        customerDetails.panNumber = jsonObject.getString("pan_number");
                        customerDetails.taluka = jsonObject.getString("taluka");
                        customerDetails.businessName = jsonObject.getString("business_name");
                        customerDetails.gstNumber = jsonObject.getString("gst_number");
                        customerDetails.aadhaarFile = jsonObject.getString("aadhaar_file");
                        customerDetails.panFile = jsonObject.getString("pan_file");
                        customerDetails.photoFile = jsonObject.getString("photo_file");
                        customerDetails.kycStatus = jsonObject.getString("kyc_status");
                        customerDetails.aadhaarBackFile = jsonObject.getString("aadhaar_back_file");
                        // A present value equal to the text "null" is skipped, so ekycStatus is
                        // left as it was.
                        if (jsonObject.has("ekyc_status") && !jsonObject.getString("ekyc_status").equals("null"))
                            customerDetails.ekycStatus = jsonObject.getString("ekyc_status");
                        if (jsonObject.has("aadhaar_name"))
                            customerDetails.aadhaarName = jsonObject.getString("aadhaar_name");
                        if (jsonObject.has("role_name"))
                            customerDetails.roleName = jsonObject.getString("role_name");
                        // The receipts' second line and the QR card's title are the shop; the wallet stays as the balance reply set it.
                        customerDetails.headOffice = customerDetails.businessName;
                        customerDetails.displayName = customerDetails.businessName;
                        // Reads the previous session, so one must already exist before this reply
                        // arrives.
                        customerDetails.walletBalance = AppHelper.session.walletBalance;
                        // Replaces the global session; onDone below runs only after this, so the
                        // receiver sees the new details.
                        AppHelper.session = customerDetails;
                        ((LogoLoadable) this.holders).onDone();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Posts with empty params and this as listener, so the reply reaches onValueChanged, which
     * branches on the same kind.
     */
    public void showActionMenu() {
        switch (kind){
            case 6:
                HashMap<String, String> params = new HashMap<>();
                // Kind 6 asks for the QR collection count.
                new EncryptedPostRequest((Context) database, (Activity) context, ApiUrls.qrCollectionCount,
                        params,this, (Boolean) this.menuCache).send();
            break;
            default:
                HashMap<String, String> params2 = new HashMap<>();
                // Every other kind asks for the customer profile.
                new EncryptedPostRequest((Context) database, (Activity) context, ApiUrls.customerProfile,
                        params2,this, (Boolean) this.menuCache).send();
        }
    }


}
