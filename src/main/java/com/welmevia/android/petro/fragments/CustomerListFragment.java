/*
 * Shows the customer list as a paged RecyclerView: the first 10 rows load at start, and 9 more are
 * appended each time the scroll listener asks for more, either from the full list or from a name
 * search. Row actions open DetailActivity to view or edit a customer, open the phone dialer, or
 * ask for confirmation before deleting. onCreateView must build the dialogs before loadUI, which
 * reads views out of them, and must run configRecyclerView before wiring the adapter listeners.
 * The shared customerList, together with the flags customer and isAdd, tells onResume what to
 * reload when the user returns from DetailActivity.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.CustomerSearchAdapter;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwiperAdapterForCustomerList;
import com.welmevia.android.petro.database.business.CustomerManager;
import com.welmevia.android.petro.database.model.Customer;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.views.FusionToast;
import com.example.searchview.MaterialSearchView;

import java.util.List;

public class CustomerListFragment extends Fragment {

    private View mainLayout;
    private Context context;
    private CustomerManager customerManager;
    private MaterialDialog addNewCustomerMaterialDialog;
    private MaterialDialog editCustomerMaterialDialog;
    /**
     * Set to the row opened for editing; onResume uses it as a signal to refetch that one
     * customer, then clears it.
     */
    private Customer customer;
    private MaterialDialog deleteAlertDialog;
    private MaterialDialog deniedDeleteAlertDialog;
    private MDButton saveBtnMd;
    private EditText customerNameTextInputEditTextMd;
    private EditText customerPhoneTextInputEditTextMd;
    private EditText customerAddressTextInputEditTextMd;
    private RecyclerView customerListRecyclerView;
    private FloatingActionButton addNewCustomerFab;
    private String customerAddress;
    private String customerPhone;
    private String customerName;
    /**
     * Keeps the row position between the delete tap and the confirm tap, because the confirm
     * button is wired once and has no position of its own.
     */
    private int deletepos;
    private int editPosition;
    private boolean isAdd;
    private boolean isEdit;
    private MDButton editSaveBtnMd;
    private EditText editCustomerNameTextInputEditTextMd;
    private EditText editCustomerPhoneTextInputEditTextMd;
    private EditText editCustomerAddressTextInputEditTextMd;
    private TextView noTransactionTextView;
    private Button yesSaleDeleteMdButton;
    /**
     * Holds every row loaded so far; its size is the offset for the next page, so replacing it
     * resets paging to the start.
     */
    private List<Customer> customerList;
    private RVSwiperAdapterForCustomerList rvSwiperAdapterForCustomerList;
    private MaterialSearchView searchView;
    private CustomerSearchAdapter customerSearchAdapter;
    /**
     * When true, paging appends further results for searchText instead of the full customer list.
     */
    private boolean isSearch = false;
    private boolean shouldLoad = true;
    private TextView searchedResultTxt;
    private String searchText = "";
    private RecyclerViewScrollListener scrollListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params in the XML are ignored and the
        // fragment container supplies them.
        mainLayout = inflater.inflate(R.layout.customer, null);
        context = getContext();

        customerManager = new CustomerManager(context);

        // The dialogs must exist before loadUI, which takes the save buttons and edit fields from
        // them, and before the delete button listener below uses yesSaleDeleteMdButton.
        buildEditCustomerDialog();
        buildAddNewCustomerDialog();
        buildOrderCancelAlertDialog();

        loadUI();

        MainActivity.setCurrentFragment(this);

        // Creates the adapter, so it must run before any of the adapter listener setters that
        // follow.
        configRecyclerView();

        addNewCustomerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tells onResume to reload the first page when DetailActivity returns, so the new
                // customer appears.
                isAdd = true;

                Intent addEditCustomerIntent = new Intent(context, DetailActivity.class);
                addEditCustomerIntent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_CUSTOMER);
                startActivity(addEditCustomerIntent);
            }
        });

        rvSwiperAdapterForCustomerList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Remembered so onResume can refetch just this customer after editing and update
                // its row in place.
                customer = customerList.get(position);
                Bundle data = new Bundle();

                isAdd = false;
                data.putSerializable("customer", customerList.get(position));

                Intent addEditCustomerIntent = new Intent(context, DetailActivity.class);

                addEditCustomerIntent.putExtras(data);
                addEditCustomerIntent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_CUSTOMER);
                startActivity(addEditCustomerIntent);
            }
        });

        addNewCustomerMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isEdit = false;
            }
        });

        rvSwiperAdapterForCustomerList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle data = new Bundle();

                data.putSerializable("customer", customerList.get(position));

                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CUSTOMER_DETAIL);
                detailIntent.putExtras(data);
                startActivity(detailIntent);
            }
        });

        rvSwiperAdapterForCustomerList.setCallClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The phone field may hold several numbers separated by commas, and only the first
                // is dialed: for example "0911,0922" gives "tel:0911".
                String[] split = customerList.get(position).getPhoneNo().split(",");
                intent.setData(Uri.parse("tel:" + split[0]));
                startActivity(intent);
            }
        });

        rvSwiperAdapterForCustomerList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                deletepos = position;
                deleteAlertDialog.show();

            }
        });


        yesSaleDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is allowed only when the balance check passes; otherwise the confirm
                // dialog closes and a dialog explaining the refusal opens.
                if (customerManager.checkCustomerBalance(customerList.get(deletepos).getId())) {
                    // the customer with id 1 is never deleted
                    if (customerList.get(deletepos).getId() != 1L) {

                        customerManager.deleteCustomer(customerList.get(deletepos).getId());

                        // Deleting the last remaining row triggers a full data reset; otherwise
                        // only the removed row is animated out. The range update then rebinds the
                        // rows after it so their positions stay correct: for example, removing
                        // position 2 of 5 rebinds from 2 with a count of 4.
                        if (customerList.size() == 1) {
                            customerList.remove(deletepos);
                            rvSwiperAdapterForCustomerList.setCustomerList(customerList);
                            rvSwiperAdapterForCustomerList.notifyDataSetChanged();

                        } else {
                            customerList.remove(deletepos);
                            rvSwiperAdapterForCustomerList.notifyItemRemoved(deletepos);
                            rvSwiperAdapterForCustomerList.notifyItemRangeChanged(deletepos, customerList.size());
                        }
                    }
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    deleteAlertDialog.dismiss();
                } else {
                    deleteAlertDialog.dismiss();
                    deniedDeleteAlertDialog.show();
                }
            }
        });


        saveBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same save button serves both modes: an update by the id at editPosition, or
                // an insert with a starting balance of 0.0. Either way, a successful save closes
                // the dialog and reloads the first page.
                if (isEdit) {
                    if (checkValidation()) {
                        getValuesFromView();
                        boolean b = customerManager.updateCustomer(customerName, customerAddress, customerPhone, customerList.get(editPosition).getId());
                        if (b) {

                            TypedArray successMessage = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer_updated_successfully});
                            String customer_updated_successfully = successMessage.getString(0);

                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewCustomerMaterialDialog.dismiss();
                            refreshCustomerList();

                        }
                    }
                } else {
                    if (checkValidation()) {
                        getValuesFromView();

                        // addNewCustomer reports success through this holder rather than a return
                        // value, so it is read right after the call.
                        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();

                        customerManager.addNewCustomer(customerName, customerAddress, customerPhone, 0.0, insertedBooleanHolder);

                        if (insertedBooleanHolder.isInserted()) {
                            String successMessage = context.getTheme().
                                    obtainStyledAttributes(new int[]{R.attr.new_customer_added_successfully})
                                    .getString(0);
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewCustomerMaterialDialog.dismiss();
                            refreshCustomerList();
                        }
                    }
                }
            }
        });

        // Kept in a field so startLoad can remove this listener before attaching a new one.
        customerListRecyclerView.addOnScrollListener(scrollListener = new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {

                // shouldLoad gates paging; the loader row is shown at once, and loadmore removes
                // it after the delayed fetch.
                if (shouldLoad) {
                    rvSwiperAdapterForCustomerList.setShowLoader(true);
                    loadmore();
                }
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        });

        customerSearchAdapter = new CustomerSearchAdapter(context, customerManager);
        searchView.setAdapter(customerSearchAdapter);

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                searchView.closeSearch();
                Bundle data = new Bundle();

                // Takes the row from the adapter's suggestion list, which may differ from
                // customerList, because the dropdown lists search suggestions.
                data.putSerializable("customer", customerSearchAdapter.getSuggestion().get(position));

                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CUSTOMER_DETAIL);
                detailIntent.putExtras(data);
                startActivity(detailIntent);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query replaces the list with its first 10 matches; later pages use
                // searchText because isSearch is now true.
                shouldLoad = true;
                isSearch = true;

                searchText = query;
                customerSearch(0, 10, query);
                refreshRecyclerView();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                shouldLoad = true;
                // Any edit to the query switches paging back to the full customer list, which is
                // reloaded from its first page so paging continues from the right offset.
                if (isSearch) {
                    isSearch = false;
                    startLoad();
                }
                return false;
            }
        });

        // Applies the first page loaded by configRecyclerView, or shows the empty message if there
        // are no customers.
        refreshRecyclerView();


        customerListRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {

                // A fling faster than 100 px/s in either direction hides or shows the FAB, and
                // slower flings leave it as it is. Returning false lets the RecyclerView carry on
                // with its normal fling.
                if (velocityY > 100) {
                    addNewCustomerFab.hide();
                } else if (velocityY < -100) {
                    addNewCustomerFab.show();
                }
                return false;
            }
        });

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the customer that was opened for editing
        if (customer != null) {
            // Refetches by id so the row shows what was saved in DetailActivity; clearing the
            // field stops the next resume from doing it again.
            customer = customerManager.getCustomerByID(customer.getId());
            rvSwiperAdapterForCustomerList.updateItem(customer);
            customer = null;
        }

        // Reset before reloading so later resumes that did not follow an add do not reload.
        if (isAdd) {

            isAdd = false;
            startLoad();
        }

    }

    public void buildAddNewCustomerDialog() {
        // The underline span covers the whole title, from index 0 to its length.
        SpannableString ss = new SpannableString("New Customer");
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);

        addNewCustomerMaterialDialog = new MaterialDialog.Builder(context)

                .customView(R.layout.new_customer_md, true)
                .title(ss)
                .positiveText("Save")
                .negativeText("Cancel")
                .build();
    }

    private void buildOrderCancelAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        int[] attrs = new int[]{R.attr.are_you_sure_want_to_delete};
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs);
        String areYouSureWantToDelete = typedArray.getString(0);
        typedArray.recycle();
        // The confirm layout's title and buttons are found inside the built dialog, so the dialog
        // must be built before these lookups.
        TextView title = (TextView) deleteAlertDialog.findViewById(R.id.title);
        title.setText(areYouSureWantToDelete);
        yesSaleDeleteMdButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        View noSaleDeleteMdButton = deleteAlertDialog.findViewById(R.id.cancel);

        noSaleDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });


        deniedDeleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.alert_dialog_with_only_ok_button, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        // Reuses the attrs and typedArray variables for the second dialog's message; the first
        // array was recycled above.
        attrs = new int[]{R.attr.denied_customer_delete};
        typedArray = context.getTheme().obtainStyledAttributes(attrs);
        String deniedCustomerDelete = typedArray.getString(0);
        typedArray.recycle();
        title = (TextView) deniedDeleteAlertDialog.findViewById(R.id.title);
        title.setText(deniedCustomerDelete);

        View okDeleteMdButton = deniedDeleteAlertDialog.findViewById(R.id.save);

        okDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deniedDeleteAlertDialog.dismiss();
            }
        });

    }

    public void buildEditCustomerDialog() {
        editCustomerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_customer_md, true)
                .title("Edit Customer")
                .positiveText("Save")
                .negativeText("Cancel")
                .build();
    }

    /**
     * Only the name is required: it fails when it is empty after trimming, so "   " is rejected.
     * The error text comes from a theme attribute and is shown on the name field. Phone and
     * address may be empty.
     */
    public boolean checkValidation() {

        boolean result = true;

        if (customerNameTextInputEditTextMd.getText().toString().trim().length() < 1) {

            result = false;

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_customer_name});

            String enter_name = typedArray.getString(0);
            typedArray.recycle();

            customerNameTextInputEditTextMd.setError(enter_name);

        }

        return result;
    }

    public void clearDialog() {
        customerNameTextInputEditTextMd.setText(null);
        customerPhoneTextInputEditTextMd.setText(null);
        customerAddressTextInputEditTextMd.setText(null);
    }

    /**
     * Fills the add dialog's fields from the row at editPosition, so editPosition must be set
     * before this call.
     */
    public void setDataEditDialog() {
        customerNameTextInputEditTextMd.setText(customerList.get(editPosition).getName());
        customerPhoneTextInputEditTextMd.setText(customerList.get(editPosition).getPhoneNo());
        customerAddressTextInputEditTextMd.setText(customerList.get(editPosition).getAddress());
    }

    /**
     * Trims all three fields into the shared strings that updateCustomer and addNewCustomer read
     * in the save listener.
     */
    public void getValuesFromView() {
        customerName = customerNameTextInputEditTextMd.getText().toString().trim();
        customerPhone = customerPhoneTextInputEditTextMd.getText().toString().trim();
        customerAddress = customerAddressTextInputEditTextMd.getText().toString().trim();
    }

    /**
     * Drops any extra pages and search results and reloads the first 10 customers.
     */
    public void refreshCustomerList() {
        customerList = customerManager.getAllCustomers(0, 10);
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        // With an empty list the adapter is not updated; only the visibility changes, showing the
        // empty message instead of the list.
        if (customerList.size() > 0) {
            customerListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvSwiperAdapterForCustomerList.setCustomerList(customerList);
            rvSwiperAdapterForCustomerList.notifyDataSetChanged();

        } else {
            customerListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    public void configRecyclerView() {

        // Loads the first page of 10; later pages start at offset customerList.size().
        customerList = customerManager.getAllCustomers(0, 10);
        rvSwiperAdapterForCustomerList = new RVSwiperAdapterForCustomerList(customerList);
        customerListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        customerListRecyclerView.setAdapter(rvSwiperAdapterForCustomerList);
    }

    public void startLoad() {
        customerList = customerManager.getAllCustomers(0, 10);
        refreshRecyclerView();
        // Swaps in a fresh listener for the previous one, and stores it in scrollListener so the
        // next call can remove it in turn.
        customerListRecyclerView.removeOnScrollListener(scrollListener);
        customerListRecyclerView.addOnScrollListener(scrollListener = new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {

                if (shouldLoad) {
                    rvSwiperAdapterForCustomerList.setShowLoader(true);
                    loadmore();
                }
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        });
        rvSwiperAdapterForCustomerList.setCustomerList(customerList);
        rvSwiperAdapterForCustomerList.notifyDataSetChanged();
    }

    public void loadmore() {
        // The fetch is delayed by 500 ms on a Handler bound to the calling thread's looper, so the
        // loader row can show first. The offset is the current list size: after a first page of
        // 10, the next call asks for offset 10 with limit 9, giving the 11th through 19th rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                int limit = 9;
                if (isSearch) {
                    // Search paging uses searchText, the last submitted query, not the text
                    // currently in the search box.
                    customerList.addAll(loadMore(customerList.size(), limit, searchText));
                } else {
                    customerList.addAll(loadMore(customerList.size(), limit));
                }
                rvSwiperAdapterForCustomerList.setShowLoader(false);
                refreshRecyclerView();
            }
        }, 500);
    }

    /**
     * Pages through all customers, where offset is the number of rows already loaded.
     */
    public List<Customer> loadMore(int offset, int limit) {
        return customerManager.getAllCustomers(offset, limit);
    }

    /**
     * Same as the paging method above, but filtered by a name search on searchText.
     */
    public List<Customer> loadMore(int offset, int limit, String searchText) {
        return customerManager.getAllCustomersByNameOnSearch(offset, limit, searchText);
    }

    /**
     * Replaces customerList without updating the adapter; callers must call refreshRecyclerView
     * afterwards.
     */
    public void customerSearch(int offset, int limit, String query) {
        customerList = customerManager.getAllCustomersByNameOnSearch(offset, limit, query);
    }

    private void loadUIFromToolbar() {
        // The search view is in the activity's layout, not the fragment's, so it is looked up
        // through getActivity.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        int[] attrs = new int[]{R.attr.cursor};
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
        // Falls back to resource id 0 when the theme does not define the cursor attribute.
        int backgroundResource = typedArray.getResourceId(0, 0);
        searchView.setCursorDrawable(backgroundResource);
    }

    public void loadUI() {

        loadUIFromToolbar();

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        searchedResultTxt = (TextView) mainLayout.findViewById(R.id.searched_result_txt);
        customerListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.customer_list_rv);
        addNewCustomerFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_customer);

        saveBtnMd = addNewCustomerMaterialDialog.getActionButton(DialogAction.POSITIVE);
        // Both dialogs inflate new_customer_md, so the same ids are looked up separately in each
        // dialog to get its own fields.
        customerNameTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_name_in_add_customer_TIET);
        customerPhoneTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_phone_in_add_customer_TIET);
        customerAddressTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_address_in_add_customer_TIET);

        editSaveBtnMd = editCustomerMaterialDialog.getActionButton(DialogAction.POSITIVE);
        editCustomerNameTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_name_in_add_customer_TIET);
        editCustomerPhoneTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_phone_in_add_customer_TIET);
        editCustomerAddressTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_address_in_add_customer_TIET);
    }


}
