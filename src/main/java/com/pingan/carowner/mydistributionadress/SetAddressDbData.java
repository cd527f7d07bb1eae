/*
 * Wraps the local address.db for the address screen: a file-existence check, a full write of a
 * list, and a full read. The write and the read each open and close their own AddressDatabaseData
 * connection.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetAddressDbData {

    private Context context;

    public SetAddressDbData(Context context) {
        this.context = context;
    }

    public boolean isHasDb() {
        boolean isHas = true;
        // Checks only that the file exists, so a database with no rows still counts; the activity
        // then shows the empty form.
        String dataBacePath = context.getApplicationContext().getDatabasePath("address.db").getAbsolutePath();
        File dbFile = new File(dataBacePath);
        if (!dbFile.exists()) {
            isHas = false;
        }
        return isHas;

    }

    public void setDataBase(List<Address> addressList) {

        AddressDatabaseData gdb = new AddressDatabaseData(context);
        // 打开数据连接
        gdb.open();
        // 插入数据
        gdb.insertData(addressList);
        // 关闭数据连接
        gdb.close();
        // Asks the runtime for a garbage collection after each save.
        System.gc();
    }

    public List<Address> GetData() {
        List<Address> list = new ArrayList<Address>();
        AddressDatabaseData gdb = new AddressDatabaseData(context);
        // 打开数据连接
        gdb.open();
        // 读取数据
        list = gdb.fetchData();
        // 关闭数据连接
        gdb.close();
        return list;
    }
}
