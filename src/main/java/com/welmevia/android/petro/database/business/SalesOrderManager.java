/*
 * Forwards sales-order list queries and status changes to three DAO singletons obtained in the
 * constructor, adding no logic of its own. Listing upcoming, overdue, delivered and cancelled
 * orders goes to SalesDAO with a date range and paging values, and each listing has a
 * keyword-search variant. Delivery flags go to DeliveryDAO and pickup flags go to PickupDAO. Every
 * method returns the DAO result unchanged, so each boolean result is whatever success the DAO
 * reports.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.sales.DeliveryDAO;
import com.welmevia.android.petro.database.dao.sales.PickupDAO;
import com.welmevia.android.petro.database.dao.sales.SalesDAO;
import com.welmevia.android.petro.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.petro.database.model.SalesHistory;

import java.util.List;

public class SalesOrderManager {
    private SalesDAO salesDAO;
    private DeliveryDAO deliveryDAO;
    private PickupDAO pickupDAO;
    private Context context;

    /**
     * The three DAOs are fetched here once, so every later call reuses them instead of looking
     * them up again.
     */
    public SalesOrderManager(Context context) {
        this.context = context;
        pickupDAO = PickupDAO.getPickupDaoInstance(context);
        deliveryDAO = DeliveryDAO.getDeliveryDaoInstance(context);
        salesDAO = SalesDAO.getSalesDaoInstance(context);
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDelivery(String fromDate , String toDate , int limitStart , int limitOffset){
        return salesDAO.getUpcomingPickupAndDelivery(fromDate,toDate,limitStart,limitOffset);
    }
    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDeliveryOnSearch(String fromDate , String toDate , int limitStart , int limitOffset , String keyword){
        return salesDAO.getUpcomingPickupAndDeliveryOnSearch(fromDate,toDate,limitStart,limitOffset,keyword);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDelivery(String fromDate , String toDate , int limitStart , int limitOffset){
        return salesDAO.getOverduePickupAndDelivery(fromDate,toDate,limitStart,limitOffset);
    }
    public List<SaleDeliveryAndPickUp> getOverduePickupAndDeliveryOnSearch(String fromDate , String toDate , int limitStart , int limitOffset , String keyword){
        return salesDAO.getOverduePickupAndDeliveryOnSearch(fromDate,toDate,limitStart,limitOffset,keyword);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDelivery(String fromDate , String toDate , int limitStart , int limitOffset){
        return salesDAO.getDeliveredPickupAndDelivery(fromDate,toDate,limitStart,limitOffset);
    }
    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDeliveryOnSearch(String fromDate , String toDate , int limitStart , int limitOffset , String keyword){
        return salesDAO.getDeliveredPickupAndDeliveryOnSearch(fromDate,toDate,limitStart,limitOffset,keyword);
    }

    /**
     * SalesDAO.getDeliveryCancels takes the paging values before the dates, so the arguments are
     * reordered here. Callers of this method still pass the dates first, then limitOffset, then
     * lmitStart.
     */
    public List<SalesHistory> getDeliveryCancel(String fromDate, String toDate , int limitOffset , int lmitStart){
        return salesDAO.getDeliveryCancels(limitOffset, lmitStart, fromDate , toDate);
    }
    public List<SalesHistory> getDeliveryCancelsOnSearch(int limitOffset , int limitStart , String fromDate , String toDate,String keywords){
        return salesDAO.getDeliveryCancelsOnSearch(limitOffset,limitStart,fromDate,toDate,keywords);
    }

    /**
     * Delivery status is keyed by the sale id, but the pickup methods below take a pickup id, so
     * callers need a different identifier for each.
     */
    public boolean makeOrderUnDelivered(Long salesId){
        return  deliveryDAO.makeOrderUnDelivered(salesId);
    }

    public boolean makeOrderDelivered(Long salesId){
        return  deliveryDAO.makeOrderDelivered(salesId);
    }

    public boolean cancelOrder(Long salesId , String reason){
        return  salesDAO.cancelOrder(salesId,reason);
    }

    /**
     * Restores an order by the id of its delivery-cancel record, not by the sale id, and passes
     * the date-time string through unchanged.
     */
    public boolean putBackOrder(Long deliveryCancelId,String datetime){
        return  salesDAO.putBackOrder(deliveryCancelId,datetime);
    }

    public boolean makeOrderPicked(Long pickupId){
        return pickupDAO.makeOrderPicked(pickupId);
    }


    public boolean makeOrderUnPicked(Long pickupId){
        return pickupDAO.makeOrderUnPicked(pickupId);
    }

    public int getOverdueDeliveryCount(){
        return  salesDAO.getOverdueDeliveryCount();
    }

}
