/*
 * Holds a generic list of items that is saved as JSON through the app's shared client and written
 * to the file named by savefilename. The static load hands the reading back to StructLoader. New
 * items get their keyIndex from _createKeyIndex, which scans the current list.
 */
package jp.gr.java_conf.dbit.struct

import app.ui2.AppSettings
import app.radio.SaveFile
import java.lang.reflect.Type
import java.util.ArrayList

open class StructManagerBase<T>(savefilename:String) {

    companion object {
        @JvmStatic
        fun load(filename: String, type: Type): StructManagerBase<*>? {
            return StructLoader.loadStructManager(filename, type)
        }
    }
    @Transient @JvmField var savefilename:String
    @JvmField var listObject: MutableList<T>? = null
    /**
     * Marks where the next key search starts, so keys are handed out in rising order across calls.
     */
    private var nextKeyIndex = 0
    init {
        this.savefilename = savefilename
    }
    fun _save(){
        val json = AppSettings.defaultClient.toJson(this)
        SaveFile.writeSavedata(savefilename, json)

    }
    /**
     * Returns the first keyIndex at or after nextKeyIndex that no item holds, and every item must
     * be an AdapterItemBase. Example: with keys {0,1,3} and a cursor of 0, the keys 0 and 1 are
     * taken, 2 is returned and the cursor becomes 3.
     */
    fun _createKeyIndex():Int{
        val list = _getList()
        // A list holding Int.MAX_VALUE items returns 0 without searching.
        if (list.size>=Int.MAX_VALUE){
            return 0
        }

        val keyIndexList = ArrayList<Int>()
        for(s in list){
            keyIndexList.add((s as AdapterItemBase).keyIndex)
        }

        // Skip indexes already in use; wrap around to 0 after Int.MAX_VALUE
        var key:Int
        do {
            key = if(keyIndexList.contains(nextKeyIndex)){
                -1
            }else{
                nextKeyIndex
            }
            if(nextKeyIndex == Int.MAX_VALUE){
                nextKeyIndex = 0
            }else {
                nextKeyIndex++
            }
        }while (key<0)

        return key
    }

    fun _getList(): MutableList<T> {
        if (listObject == null){
            listObject =ArrayList()
        }
        return listObject!!
    }
    /**
     * A null list is replaced by an empty one, and the same instance is kept as it is. Either way
     * the result is saved.
     */
    fun _putList(list:MutableList<T>?){
        if (list==null){
            listObject = ArrayList()
        }else if(listObject !== list){
            listObject = list
        }
        _save()
    }
    /**
     * This clears the list in place without saving, so _save or _putList must follow for the
     * change to persist.
     */
    fun _reset(){
        _getList().clear()
    }
}
