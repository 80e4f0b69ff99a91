/*
 * Thin front for unit records that hands each request to a UnitDAO obtained in the constructor and
 * turns the DAO's results into booleans, ids or lists for callers. Inserts report success through
 * an InsertedBooleanHolder that is passed into the DAO and read back afterwards, while existence
 * checks treat a null id from the DAO as "no such unit".
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.petro.database.dao.UnitDAO;
import com.welmevia.android.petro.database.model.Unit;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class UnitManager {
private List<Unit> unitList;
private UnitDAO unitDAO;
private Context context;

public UnitManager(Context context){
 this.context=context;
 // The DAO comes from its static accessor rather than being constructed here.
 unitDAO= UnitDAO.getUnitDaoInstance(context);
 unitList=new ArrayList<>();

}

public  boolean addNewUnit(String name,String description){
   // A fresh holder on each call, so the boolean returned reflects only this insert; the id the
   // DAO returns is discarded.
   InsertedBooleanHolder flag=new InsertedBooleanHolder();
   unitDAO.addNewUnit(name, description,flag);
    return flag.isInserted();


}

public boolean deleteUnit(Long id){

    return unitDAO.deleteUnit(id);
}
/**
 * Unlike addNewUnit, this hands back the DAO's id and leaves success reporting to the caller's own
 * holder.
 */
public Long addNewUnitFromStock(String name,String description, InsertedBooleanHolder flag){
   Long unitId=unitDAO.addNewUnit(name, description,flag);
   Log.w("Unit y id in database",unitId+" heehe");
    return unitId;


}


public boolean checkUnitExists(String uName){
    Long result=unitDAO.checkUnitAlreadyExist(uName);
    // A null id from checkUnitAlreadyExist means no unit has that name.
    if(result==null){
        return false;
    }else
    return true;


}
/**
 * Returns the matching unit's id, or null when the name is not found.
 */
public Long checkUnitExistsLong(String uName){
    Long d=0L;
    Long result=unitDAO.checkUnitAlreadyExist(uName);
    if(result==null){
        return null;
    }else
        return result;


}
public List<Unit> getAllUnits(){

 // Each call replaces the field with a fresh query result, so the list reflects the database at
 // the time of the call.
 unitList=unitDAO.getAllUnits();



    return unitList;

}
public boolean updateUnit(String name,String description,Long id){
    return unitDAO.updateUnit(name,description,id);
}
}
