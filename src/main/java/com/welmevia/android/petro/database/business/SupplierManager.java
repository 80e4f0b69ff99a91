/*
 * Forwards supplier create, read, search, update and delete calls to the SupplierDAO fetched in
 * the constructor. Paged queries and searches pass a trailing flag to the DAO: 1 for
 * getAllSuppliers and the active search, and 2 for getSuppliers and the general search.
 * getSuppliers also wraps its rows as CustomerSupplier objects.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.adapters.rvadapterforreports.CustomerSupplier;
import com.welmevia.android.petro.database.dao.SupplierDAO;
import com.welmevia.android.petro.database.model.Supplier;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class SupplierManager {
    private SupplierDAO supplierDAO;
    private Context context;

    public SupplierManager(Context context) {
        this.context = context;

        supplierDAO = SupplierDAO.getSupplierDapInstance(context);
    }

    // Add a new Supplier
    public Long addNewSupplier(String name, String address,
                               String phone, String email, String note, InsertedBooleanHolder holder) {
        // The caller's holder is handed to the DAO together with the fields, and the Long the DAO
        // returns is passed back as is.
        return supplierDAO.addNewSupplier(name, address, email, phone, note, holder);
    }

    // Getting all suppliers
    public List<Supplier> getAllSuppliers(int limitStart, int limitOffset) {

        return supplierDAO.getAllSuppliers(limitStart, limitOffset, 1);
    }

    public Supplier getSupplierById(Long id) {
        return supplierDAO.getSupplierById(id);
    }

    // Deleting the supplier
    public boolean deleteSupplier(Long customerId) {
        return supplierDAO.deleteSupplier(customerId);
    }

    public boolean checkSupplierBalance(Long supp_id) {
        return supplierDAO.checkSupplierBalance(supp_id);
    }

    // Getting all suppliers
    public List<CustomerSupplier> getSuppliers(int limitStart, int limitOffset) {

        // Uses flag 2 instead of the 1 that getAllSuppliers passes, then converts the supplier
        // list through a new CustomerSupplier instance.
        return new CustomerSupplier().wrapSupplier(supplierDAO.getAllSuppliers(limitStart, limitOffset, 2));
    }

    public List<Supplier> getAllSuppliersOutstand() {
        return supplierDAO.getAllSuppliersOutstand();
    }

    public ArrayList<Supplier> getAllSuppliersArrayList() {
        return supplierDAO.getAllSuppliersArrayList();
    }

    public boolean checkSupplierAlreadyExists(String name, String businessname) {
        return supplierDAO.checkSupplierAlreadyExists(name);
    }

    /**
     * Three lookups return a supplier id: by name and business name together, by business name
     * alone, or by name alone.
     */
    public Long findIDByNameAndBusinessName(String name, String businessName) {
        return supplierDAO.findIDByNameAndBusinessName(name, businessName);
    }

    public Long findIDByBusinessName(String businessName)
    {
        return supplierDAO.findIDByBusinessName(businessName);
    }

    public Long findIDByName(String name)
    {
        return supplierDAO.findIDByName(name);
    }

    public boolean updateSupplierByID(String name,String businessName, String address, String phone,
                                      Long id)
    {
        return supplierDAO.updateSupplierByID(name, businessName, address, phone, id);
    }

    // Searching  the supplier
    public List<Supplier> getAllSuppliersByNameOnSearch(int limitStart, int limitOffset, String keywords)
    {
        // The general search passes 2, while getAllActiveSuppliersByNameOnSearch passes 1 to the
        // same DAO method.
        return supplierDAO.getAllSuppliersByNameOnSearch(limitStart, limitOffset, keywords, 2);
    }

    public List<Supplier> getAllActiveSuppliersByNameOnSearch(int limitStart, int limitOffset, String keywords)
    {
        return supplierDAO.getAllSuppliersByNameOnSearch(limitStart, limitOffset, keywords, 1);
    }
}
