package com.welmevia.android.petro.database.business;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.petro.database.dao.DocumentNumberSettingDAO;
import com.welmevia.android.petro.database.dao.MenuDAO;
import com.welmevia.android.petro.database.dao.SettingDAO;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.database.model.DocumentNumberSetting;
import com.welmevia.android.petro.database.model.Menu;
import com.welmevia.android.petro.database.model.Tax;

import java.util.List;

/**
 * Facade over the setting, document-number and menu DAOs, covering business details, document
 * numbering, taxes and discounts.
 */
public class SettingManager {
    private SettingDAO settingDAO;
    private Context context;
    private Tax tax ;
    private List<Tax> taxList;
    private BusinessSetting businessSetting;
    private DocumentNumberSettingDAO documentNumberSettingDAO;
    private MenuDAO menuDAO;
    /**
     * Holds the menu id found by the most recent name lookup. It starts at 0L and is overwritten
     * on every lookup, so it carries nothing a caller can rely on between calls.
     */
    private Long id;

    public SettingManager(Context context) {
        this.context = context;
        settingDAO = SettingDAO.getSettingDaoInstance(context);
        documentNumberSettingDAO = DocumentNumberSettingDAO.getDocumentNumberSettingDaoInstance(context);
        menuDAO = MenuDAO.getMenuDaoInstance(context);
        id = 0L;

    }
    public boolean updateDocumentNumberSetting(String next_number, int round_number, String menuName, String extraCode){
        // The menu name is resolved to its id through MenuDAO first, so it must match a stored
        // menu name. The update itself is keyed by that id, not by the name.
        id = menuDAO.findIdByname(menuName);
        return  documentNumberSettingDAO.updateDocumentNumberSetting(next_number, round_number, id, extraCode);
    }

    /**
     * @param name          business name
     * @param address       address
     * @param phone         phone
     * @param email         email
     * @param websiteUrl    website url
     * @param regNo         business registration number
     * @param taxNo         not used
     * @param logo          logo image bytes
     * @param currency      code
     * @param dateFormat    code
     * @param language      code
     */
    public boolean addBusinessSetting(String name, String address, String phone, String email,
                                      String websiteUrl, String regNo, String taxNo,
                                      byte[] logo, String currency, String dateFormat, String language) {
        // taxNo is not forwarded; the DAO receives 1L in that position. The last three values
        // reach the DAO in reverse order: language, dateFormat, currency.
        return settingDAO.addBusinessSetting(name, address, phone, email, websiteUrl,
                regNo, 1L, logo, language, dateFormat, currency);
    }

    public boolean addBusinessSettingLanguage(String language){
        return  settingDAO.addBusinessSettingLanguage(language);
    }

    public boolean truncateUnittoUnicode(){
        return settingDAO.truncateUnittoUnicode();
    }


    public String getBusinessSettingLanguage(){
        return settingDAO.getBusinessSettingLanguage();
    }

    // date_format is not passed on; dateformat is used instead
    public boolean updateBusinessSetting(String name, String address, String phone, String email,
                                         String websiteurl, String registration_no, String tax_no,
                                         String currency, String date_format, byte[] logo, String language ,String  dateformat , String currencyPlace , String datetimeformat) {
        // 1L is passed after currency, tax_no is forwarded as given, and dateformat, currencyPlace
        // and datetimeformat follow logo and language.
        return settingDAO.updateBusinessSetting(name, address, phone, email, websiteurl,
                registration_no, tax_no,currency, 1L, logo, language,dateformat , currencyPlace , datetimeformat);
    }

    /**
     * Updates only the contact and registration fields; currency, formats, logo and language are
     * left to the longer overload.
     */
    public boolean updateBusinessSetting(String name, String address, String phone,
                                         String email, String websiteurl, String registration_no){
        return settingDAO.updateBusinessSetting(name, address, phone, email,
                websiteurl,registration_no);
    }
    /**
     * @param menuName for which menu to be set (ex: Sale, sale Order, sale return, Purchase ..)
     * @return DocumentNumberSetting object
     */

    public DocumentNumberSetting getDocSettingByMenuID(String menuName){
        // Uses the same name-to-id lookup as updateDocumentNumberSetting, so an unknown menu name
        // gives whatever the DAO returns for that id.
        id = menuDAO.findIdByname(menuName);
        return documentNumberSettingDAO.getDocSettingByMenuID(id) ;
    }
    public BusinessSetting getBusinessSetting() {
        return settingDAO.getBusinessSetting();
    }


    public String getCurrency() {
        // Always returns the fixed code "MMK". The currency stored in the business setting is not
        // read here.
        return "MMK";
    }


    /******************************TAX*****************************************************/
    /**
     * @param name : tax type (Services Tax , Vat ..)
     * @param rate : tax rate (10% , 9% , 22%)
     * @param type : inclusive  or , exclusive
     * @param description : tax description
     * @param percentage : percentage
     */
    public Long addNewTax(String name, Double rate, String type, String description, Integer percentage)
    {
        return settingDAO.addNewTax(name, rate, type, description, percentage);
    }

    /**
     * @param name compare by name
     * @return true if name is already in the tax table, or false
     */
    public boolean checkTaxNameAlreadyExists(String name)
    {
        return settingDAO.checkTaxNameAlreadyExists(name);
    }

    /**
     * @return list of all the taxes
     */
    public List<Tax> getAllTaxs()
    {
        return settingDAO.getAllTaxs();
    }

    /**
     * @param name tax name
     * @param tax_rate tax rate
     * @param type tax type : inclusive or exclusive
     * @param description  tax description
     * @param percentage percentage
     */
    public boolean updateTax(String name, Double tax_rate, String type, String description, Integer percentage, Long id)
    {
        return settingDAO.updateTax(name, tax_rate, type, description, percentage, id);
    }
    /**
     * @return tax rate
     */
    public Double getTaxRateByID(Long id)
    {
        return settingDAO.getTaxRateByID(id);
    }

    /**
     * @return default tax set in the setting
     */
    public Tax getDefaultTax()
    {
        return settingDAO.getDefaultTax();
    }

    public boolean deleteTax(Long id){
        // Logs at error level before the delete runs, whether or not the delete succeeds.
        Log.e("deleted", " deleted");
        return settingDAO.deleteTax(id);
    }

    public List<Menu> getAllMenus(){
        return menuDAO.getAllMenus();
    }

    /******************************Discount*****************************************************/

    // Adding a new Discount
    public Long addNewDiscount(String name, Double rate, Integer type,
                               String description, Integer percentage){
        return settingDAO.addNewDiscount(name, rate, type, description, percentage);
    }

    // Getting all Discounts
    public List<Discount> getAllDiscounts()
    {
        return settingDAO.getAllDiscounts();
    }

    public Discount getDefaultDiscount(){
        return settingDAO.getDefaultDiscount();
    }

    // Updating the Discount
    public boolean updateDiscount(String name, Double rate, int type,
                                 String description, Integer percentage, Long id)
    {
        return settingDAO.updateDiscount(name, rate, type, description, percentage, id);
    }

    // Deleting the Discount
    public boolean deleteDiscount(Long id)
    {
        return settingDAO.deleteDiscount(id);
    }

    // Checking the name Discount
    public boolean checkDiscountNameAlreadyExists(String name)
    {
        return settingDAO.checkDiscountNameAlreadyExists(name);
    }
}
