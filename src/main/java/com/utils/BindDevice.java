/*
 * Keeps a list of bound client entries in the private "bindDevice" preferences as one encoded JSON
 * string under the key JSONData, and reads device hardware data through Encrypt. Each entry holds
 * cisnum, epaymobile, defaultflag, devicehardid and devicename. Every constructor sets up Encrypt
 * and its ini rule file, so an instance must be built before any other call. Writers decode the
 * stored string with getDeStr, parse it into softInfo objects, change them and write them back
 * through getEnStr. Readers also stamp the current hardware id and model onto each entry, and on
 * API 23 and later they stop with a prompt when READ_PHONE_STATE is not granted.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.microsoft.Encrypt;
import com.microsoft.decodeSoftKeyBoardRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class BindDevice {
    /**
     * Context used for preferences, the files directory, permission checks and prompts; a dialog
     * is shown only when it is an Activity, otherwise a toast is shown instead.
     */
    private Context m_oCtx = null;
    public BindDevice(Context i_oCtx)
    {
        m_oCtx = i_oCtx;
        // Encrypt.initialize runs only while safeHandle reports the load state as false, and its
        // result becomes the new state, so later instances skip it after a successful load.
        if (safeHandle.getLoadLibraryState() == false)
            safeHandle.setIsLoadLibraryState(Encrypt.initialize(""));
        // copyIni runs before the ini path is handed to initEncrypt and initDefaultRules; this
        // constructor always uses data1.ini, whatever Encrypt.getIniName returns.
        serviceUtils.copyIni(i_oCtx);
        String r_sInifile = m_oCtx.getFilesDir().getAbsolutePath() + "/" + "data1.ini";
        Encrypt.initEncrypt(r_sInifile);
        Encrypt.initDefaultRules(r_sInifile);
    }

    /**
     * 境外调用构造函数
     * @param i_oCtx     Context
     * @param i_bFlag    是否是境外调用，true:是，false:否
     */
    public BindDevice(Context i_oCtx,boolean i_bFlag)
    {
        m_oCtx = i_oCtx;
        if (safeHandle.getLoadLibraryState() == false)
            safeHandle.setIsLoadLibraryState(Encrypt.initialize(""));
        serviceUtils.copyIni(i_oCtx);
        String r_sAbsPath = m_oCtx.getFilesDir().getAbsolutePath();
        // The ini name comes from Encrypt.getIniName and falls back to data1.ini when empty, the
        // same choice initDefaultRule makes before each encode or decode.
        String r_sIni = Encrypt.getIniName();
        if (TextUtils.isEmpty(r_sIni))
            r_sIni = r_sAbsPath + "/" + "data1.ini";
        else
            r_sIni = r_sAbsPath + "/" + r_sIni;
        // setOverSeasCall(1) is issued before initEncrypt so the flag is in place when
        // initialization runs; with false nothing is called, leaving whatever value Encrypt
        // already holds.
        if (i_bFlag)
            Encrypt.setOverSeasCall(1);
        Encrypt.initEncrypt(r_sIni);
        Encrypt.initDefaultRules(r_sIni);
    }

    /**
     * 初始化保存默认值方法
     * @param i_sInifileName 随机密钥ini文件的名称
     * 如果您使用了自己的ini文件,请调用此方法,如果没有特殊需求,请不要调用此方法
     */
    public BindDevice(Context i_oCtx,String i_sInifileName)
    {
        // A null or empty file name falls back to data1.ini; any other name is joined to the files
        // directory, e.g. "rules.ini" becomes <filesDir>/rules.ini.
        m_oCtx = i_oCtx;
        if (safeHandle.getLoadLibraryState() == false)
            safeHandle.setIsLoadLibraryState(Encrypt.initialize(""));
        serviceUtils.copyIni(i_oCtx);
        String r_sAbsPath = m_oCtx.getFilesDir().getAbsolutePath();
        String r_sInifile = "";
        if (TextUtils.isEmpty(i_sInifileName))
            r_sInifile = r_sAbsPath + "/" + "data1.ini";
        else
            r_sInifile = r_sAbsPath + "/" + i_sInifileName;
        Encrypt.initEncrypt(r_sInifile);
        Encrypt.initDefaultRules(r_sInifile);
    }

    /**
     * Returns the index of the first non-null entry whose cisnum equals i_sCisNum, or -1 for a
     * null or empty list, an empty key or no match; e.g. [A, null, B] searched for B gives 2.
     */
    private int getClientInfoPos(ArrayList<softInfo> i_vClientInfo, String i_sCisNum)
    {
        int r_iPos = -1;
        if (i_vClientInfo == null)
            return r_iPos;
        if (i_vClientInfo.size() <= 0)
            return r_iPos;
        if (TextUtils.isEmpty(i_sCisNum))
            return r_iPos;
        int r_iSize = i_vClientInfo.size();
        for (int i = 0; i < r_iSize; i++)
        {
            softInfo r_oTmp = i_vClientInfo.get(i);
            if (r_oTmp == null)
                continue;
            String r_sCisNum = r_oTmp.getCisnum();
            if (i_sCisNum.equals(r_sCisNum))
            {
                r_iPos = i;
                break;
            }
        }
        return r_iPos;
    }

    /**
     * Writes defaultflag as the string "0" or "1" on every non-null entry; any other flag value,
     * or a null or empty list, returns false and changes nothing. Callers clear every flag to 0
     * before marking a single entry 1.
     */
    private boolean setAllDefaultFlag(ArrayList<softInfo> i_vClientInfo, int i_iFlag)
    {
        if (i_vClientInfo == null)
            return false;
        if (i_vClientInfo.size() <= 0)
            return false;
        if (i_iFlag != 0 && i_iFlag != 1)
            return false;
        int r_iSize = i_vClientInfo.size();
        for (int i = 0; i < r_iSize; i++)
        {
            softInfo r_oTmp = i_vClientInfo.get(i);
            if (r_oTmp == null)
                continue;
            r_oTmp.setDefaultflag("" + i_iFlag);
        }
        return true;
    }

    /**
     * Adds or updates the entry for cisnum and makes it the only default. With nothing stored it
     * writes a one-entry list flagged 1. Otherwise it decodes the list, clears every flag, then
     * either updates the phone of the match or appends a new entry, and flags that entry 1. Device
     * id and name are stored empty because the readers overwrite them at read time. Returns false
     * only for an empty argument or missing preferences or editor.
     */
    public boolean insertClientInfo(String cisnum, String telephone)
    {
        if (TextUtils.isEmpty(cisnum))
            return false;
        if (TextUtils.isEmpty(telephone))
            return false;
        SharedPreferences r_oPre = m_oCtx.getSharedPreferences("bindDevice",Context.MODE_PRIVATE);
        if (r_oPre == null)
            return false;
        SharedPreferences.Editor r_oEditor = r_oPre.edit();
        if (r_oEditor == null)
            return false;
        // An empty value means nothing has been stored yet; any other value is taken as getEnStr
        // output and decoded before parsing.
        String r_sData = r_oPre.getString("JSONData","");
        if (TextUtils.isEmpty(r_sData))
        {
            ArrayList<softInfo> r_oArray = new ArrayList<softInfo>();
            softInfo r_oTmp = new softInfo();
            r_oTmp.setCisnum(cisnum);
            r_oTmp.setEpaymobile(telephone);
            r_oTmp.setDefaultflag("1");
            r_oTmp.setDevicehardid("");
            r_oTmp.setDevicename("");
            r_oArray.add(r_oTmp);
            String r_sJsonStr = JSON.toJSONString(r_oArray);
            //加密json数据
            r_oEditor.putString("JSONData",getEnStr(r_sJsonStr));
            // commit writes synchronously, so the new list is stored before the method returns.
            r_oEditor.commit();
        }
        else
        {
            String r_sFinalData = getDeStr(r_sData);
            //先将数据还原成明文
            ArrayList<softInfo> r_oClientInfoArray = JSON.parseObject(r_sFinalData, new TypeReference<ArrayList<softInfo>>(){});
            //获取用户信息的下标
            int r_iPos = getClientInfoPos(r_oClientInfoArray,cisnum);
            // Example: stored [A(1), B(0)] with cisnum B gives [A(0), B(1)] with B's phone
            // replaced, and cisnum C gives [A(0), B(0), C(1)].
            if (r_iPos >= 0)
            {
                //如果存在则更新数据并将其余项的defaultflag设置为0
                setAllDefaultFlag(r_oClientInfoArray,0);
                softInfo r_oTmp = r_oClientInfoArray.get(r_iPos);
                r_oTmp.setEpaymobile(telephone);
                r_oTmp.setDefaultflag("1");
            }
            else
            {
                //不存在，新增便可
                setAllDefaultFlag(r_oClientInfoArray,0);
                softInfo r_oTmp = new softInfo();
                r_oTmp.setCisnum(cisnum);
                r_oTmp.setEpaymobile(telephone);
                r_oTmp.setDefaultflag("1");
                r_oTmp.setDevicehardid("");
                r_oTmp.setDevicename("");
                r_oClientInfoArray.add(r_oTmp);
            }
            String r_sJson = JSON.toJSONString(r_oClientInfoArray);
            //加密
            r_oEditor.putString("JSONData",getEnStr(r_sJson));
            r_oEditor.commit();
        }
        return true;
    }

    /**
     * Returns the stored default entry, with the current hardware id and model filled in, as a map
     * with keys cisnum, epaymobile, devicehardid and devicename. i_sMsg is the text of the
     * permission prompt or toast, and the other two arguments label the dialog buttons. Null means
     * the permission is missing, nothing is stored, no entry is flagged default, or parsing
     * failed.
     */
    public HashMap<String, String> getDefaultBindInfo(String i_sMsg,final String i_sPositiveText, final String i_sNegativeText)
    {
        final String r_sPkg = m_oCtx.getPackageName();
        // The method stops here only on API 23 and later; on older versions it goes on whatever
        // the check returns.
        if (m_oCtx.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", r_sPkg) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23)
        {
            // A dialog needs an Activity context; any other context gets a long toast with the
            // same message instead.
            if (m_oCtx instanceof Activity)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_oCtx);
                builder.setMessage(i_sMsg).setNegativeButton(i_sNegativeText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).setPositiveButton(i_sPositiveText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The positive button opens this app's system settings page so the user
                        // can grant the permission; the method has already returned null by then,
                        // so the caller has to call again afterwards.
                        Uri r_oUri = Uri.parse("package:" + r_sPkg);
                        Intent r_oIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", r_oUri);
                        if (dialog != null)
                            dialog.dismiss();
                        m_oCtx.startActivity(r_oIntent);
                    }
                });
                builder.create();
                // The dialog cannot be dismissed by back or outside taps, so the user has to pick
                // one of the two buttons.
                builder.setCancelable(false);
                builder.show();
            }
            else
            {
                Toast.makeText(m_oCtx, i_sMsg, Toast.LENGTH_LONG).show();
            }
            // Returns at once, without waiting for the user's choice.
            return null;
        }
        try
        {
            // getInfoJsonStr reports its own failures as an empty iClientDeviceList rather than
            // null; an empty list runs the loop zero times and ends at the final return null.
            String r_sInfo = getInfoJsonStr();
            if (TextUtils.isEmpty(r_sInfo))
                return null;
            JSONObject r_oInfo = JSON.parseObject(r_sInfo);
            JSONArray r_oClientList = r_oInfo.getJSONArray("iClientDeviceList");
            if (r_oClientList == null)
                return null;
            int r_iSize = r_oClientList.size();
            for (int i = 0; i < r_iSize; i++)
            {
                JSONObject r_oTmp = r_oClientList.getJSONObject(i);
                if (r_oTmp == null)
                    continue;
                if (TextUtils.isEmpty(r_oTmp.getString("defaultflag")))
                    continue;
                // Only the first entry flagged "1" is returned; the comparison ignores case, and
                // null or empty flags are skipped.
                if (r_oTmp.getString("defaultflag").equalsIgnoreCase("1"))
                {
                    HashMap<String,String> r_oMap = new HashMap<String,String>();
                    r_oMap.put("cisnum",r_oTmp.getString("cisnum"));
                    r_oMap.put("epaymobile",r_oTmp.getString("epaymobile"));
                    r_oMap.put("devicehardid",r_oTmp.getString("devicehardid"));
                    r_oMap.put("devicename",r_oTmp.getString("devicename"));
                    return r_oMap;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getDefaultBindInfo, but the entries come from getInfoJsonStrNew, so
     * devicehardid holds the id from Encrypt.getHardIdNew.
     */
    public HashMap<String, String> getDefaultBindInfoNew(String i_sMsg,final String i_sPositiveText, final String i_sNegativeText)
    {
        final String r_sPkg = m_oCtx.getPackageName();
        if (m_oCtx.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", r_sPkg) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23)
        {
            if (m_oCtx instanceof Activity)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_oCtx);
                builder.setMessage(i_sMsg).setNegativeButton(i_sNegativeText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).setPositiveButton(i_sPositiveText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Uri r_oUri = Uri.parse("package:" + r_sPkg);
                        Intent r_oIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", r_oUri);
                        if (dialog != null)
                            dialog.dismiss();
                        m_oCtx.startActivity(r_oIntent);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
            else
            {
                Toast.makeText(m_oCtx, i_sMsg, Toast.LENGTH_LONG).show();
            }
            return null;
        }
        try
        {
            String r_sInfo = getInfoJsonStrNew();
            if (TextUtils.isEmpty(r_sInfo))
                return null;
            JSONObject r_oInfo = JSON.parseObject(r_sInfo);
            JSONArray r_oClientList = r_oInfo.getJSONArray("iClientDeviceList");
            if (r_oClientList == null)
                return null;
            int r_iSize = r_oClientList.size();
            for (int i = 0; i < r_iSize; i++)
            {
                JSONObject r_oTmp = r_oClientList.getJSONObject(i);
                if (r_oTmp == null)
                    continue;
                if (TextUtils.isEmpty(r_oTmp.getString("defaultflag")))
                    continue;
                if (r_oTmp.getString("defaultflag").equalsIgnoreCase("1"))
                {
                    HashMap<String,String> r_oMap = new HashMap<String,String>();
                    r_oMap.put("cisnum",r_oTmp.getString("cisnum"));
                    r_oMap.put("epaymobile",r_oTmp.getString("epaymobile"));
                    r_oMap.put("devicehardid",r_oTmp.getString("devicehardid"));
                    r_oMap.put("devicename",r_oTmp.getString("devicename"));
                    return r_oMap;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a JSON object with devicehardid, the Encrypt.getHardId bytes as lowercase hex, and
     * devicename, taken from Build.MODEL. Returns null when the permission prompt is shown, the id
     * is null or the model is empty.
     */
    public String getDeviceIDAndName(String i_sMsg,final String i_sPositiveText, final String i_sNegativeText)
    {
        final String r_sPkg = m_oCtx.getPackageName();
        if (m_oCtx.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", r_sPkg) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23)
        {
            if (m_oCtx instanceof Activity)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_oCtx);
                builder.setMessage(i_sMsg).setNegativeButton(i_sNegativeText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).setPositiveButton(i_sPositiveText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Uri r_oUri = Uri.parse("package:" + r_sPkg);
                        Intent r_oIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", r_oUri);
                        if (dialog != null)
                            dialog.dismiss();
                        m_oCtx.startActivity(r_oIntent);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
            else
            {
                Toast.makeText(m_oCtx, i_sMsg, Toast.LENGTH_LONG).show();
            }
            return null;
        }
        String r_sName = Build.MODEL;
        byte[] r_byCd = Encrypt.getHardId(m_oCtx);
        if (r_byCd == null || TextUtils.isEmpty(r_sName))
            return null;
        String r_sHexString = "";
        StringBuffer r_oTmp = new StringBuffer();
        for (int i = 0; i < r_byCd.length; ++i)
        {
            // Masking with 0xff maps a signed byte to 0..255 before hex conversion, and a
            // one-digit result gets a leading 0, so each byte yields exactly two characters; e.g.
            // bytes {10, -1} become "0aff".
            String vv = Integer.toHexString(r_byCd[i] & 0xff);
            if (vv.length() < 2)
            {
                r_oTmp.append(0);
            }
            r_oTmp.append(vv);
        }
        r_sHexString = r_oTmp.toString();
        HashMap<String,String> r_oMap = new HashMap<String,String>();

        r_oMap.put("devicehardid",r_sHexString);
        r_oMap.put("devicename",r_sName);
        return JSON.toJSONString(r_oMap);
    }

    /**
     * Same as getDeviceIDAndName, except the id bytes come from Encrypt.getHardIdNew.
     */
    public String getDeviceIDAndNameNew(String i_sMsg,final String i_sPositiveText, final String i_sNegativeText)
    {
        final String r_sPkg = m_oCtx.getPackageName();
        if (m_oCtx.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", r_sPkg) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= 23)
        {
            if (m_oCtx instanceof Activity)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_oCtx);
                builder.setMessage(i_sMsg).setNegativeButton(i_sNegativeText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).setPositiveButton(i_sPositiveText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Uri r_oUri = Uri.parse("package:" + r_sPkg);
                        Intent r_oIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", r_oUri);
                        if (dialog != null)
                            dialog.dismiss();
                        m_oCtx.startActivity(r_oIntent);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
            else
            {
                Toast.makeText(m_oCtx, i_sMsg, Toast.LENGTH_LONG).show();
            }
            return null;
        }
        String r_sName = Build.MODEL;
        byte[] r_byCd = Encrypt.getHardIdNew(m_oCtx);
        if (r_byCd == null || TextUtils.isEmpty(r_sName))
            return null;
        String r_sHexString = "";
        StringBuffer r_oTmp = new StringBuffer();
        for (int i = 0; i < r_byCd.length; ++i)
        {
            String vv = Integer.toHexString(r_byCd[i] & 0xff);
            if (vv.length() < 2)
            {
                r_oTmp.append(0);
            }
            r_oTmp.append(vv);
        }
        r_sHexString = r_oTmp.toString();
        HashMap<String,String> r_oMap = new HashMap<String,String>();

        r_oMap.put("devicehardid",r_sHexString);
        r_oMap.put("devicename",r_sName);
        return JSON.toJSONString(r_oMap);
    }

    /**
     * Builds {"iClientDeviceList": [...]} from the stored list and overwrites devicehardid and
     * devicename on every non-null entry with the current hex hardware id and Build.MODEL. The
     * changes go only into the returned string; preferences are never written. Any failure,
     * including no stored data or an empty list, yields the same shape with an empty list.
     */
    public String getInfoJsonStr()
    {
        HashMap<String,ArrayList<softInfo>> r_oRetMap = new HashMap<String,ArrayList<softInfo>>();
        try
        {
            SharedPreferences r_oPre = m_oCtx.getSharedPreferences("bindDevice",Context.MODE_PRIVATE);
            // Each throw of an empty Exception only jumps to the catch block, which builds the
            // empty-list result.
            if (r_oPre == null)
                throw new Exception("");
            //获取硬件信息
            byte[] r_byCd = Encrypt.getHardId(m_oCtx);
            if (r_byCd == null)
                throw new Exception("");
            String r_sName = Build.MODEL;
            if (TextUtils.isEmpty(r_sName))
                throw new Exception("");
            String r_sHexString = "";
            StringBuffer r_oTmp = new StringBuffer();
            for (int i = 0; i < r_byCd.length; ++i)
            {
                String vv = Integer.toHexString(r_byCd[i] & 0xff);
                if (vv.length() < 2)
                {
                    r_oTmp.append(0);
                }
                r_oTmp.append(vv);
            }
            r_sHexString = r_oTmp.toString();
            String r_sData = r_oPre.getString("JSONData","");
            if (TextUtils.isEmpty(r_sData))
                throw new Exception("");
            String r_sFinalData = getDeStr(r_sData);
            //先将数据还原成明文
            ArrayList<softInfo> r_oClientInfoArray = JSON.parseObject(r_sFinalData,new TypeReference<ArrayList<softInfo>>(){});
            if (r_oClientInfoArray == null)
                throw new Exception("");
            if (r_oClientInfoArray.size() <= 0)
                throw new Exception("");
            int r_iSize = r_oClientInfoArray.size();
            for (int i = 0; i < r_iSize; i++)
            {
                softInfo r_oTmp2 = r_oClientInfoArray.get(i);
                if (r_oTmp2 == null)
                    continue;
                r_oTmp2.setDevicehardid(r_sHexString);
                r_oTmp2.setDevicename(r_sName);
            }
            // The key matches the one getDefaultBindInfo reads back.
            r_oRetMap.put("iClientDeviceList",r_oClientInfoArray);
            return JSON.toJSONString(r_oRetMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ArrayList<softInfo> r_oArray = new ArrayList<softInfo>();
            r_oRetMap.put("iClientDeviceList",r_oArray);
            return JSON.toJSONString(r_oRetMap);
        }
    }

    /**
     * Same as getInfoJsonStr, except the hardware id comes from Encrypt.getHardIdNew.
     */
    public String getInfoJsonStrNew()
    {
        HashMap<String,ArrayList<softInfo>> r_oRetMap = new HashMap<String,ArrayList<softInfo>>();
        try
        {
            SharedPreferences r_oPre = m_oCtx.getSharedPreferences("bindDevice",Context.MODE_PRIVATE);
            if (r_oPre == null)
                throw new Exception("");
            //获取硬件信息
            byte[] r_byCd = Encrypt.getHardIdNew(m_oCtx);
            if (r_byCd == null)
                throw new Exception("");
            String r_sName = Build.MODEL;
            if (TextUtils.isEmpty(r_sName))
                throw new Exception("");
            String r_sHexString = "";
            StringBuffer r_oTmp = new StringBuffer();
            for (int i = 0; i < r_byCd.length; ++i)
            {
                String vv = Integer.toHexString(r_byCd[i] & 0xff);
                if (vv.length() < 2)
                {
                    r_oTmp.append(0);
                }
                r_oTmp.append(vv);
            }
            r_sHexString = r_oTmp.toString();
            String r_sData = r_oPre.getString("JSONData","");
            if (TextUtils.isEmpty(r_sData))
                throw new Exception("");
            String r_sFinalData = getDeStr(r_sData);
            //先将数据还原成明文
            ArrayList<softInfo> r_oClientInfoArray = JSON.parseObject(r_sFinalData,new TypeReference<ArrayList<softInfo>>(){});
            if (r_oClientInfoArray == null)
                throw new Exception("");
            if (r_oClientInfoArray.size() <= 0)
                throw new Exception("");
            int r_iSize = r_oClientInfoArray.size();
            for (int i = 0; i < r_iSize; i++)
            {
                softInfo r_oTmp2 = r_oClientInfoArray.get(i);
                if (r_oTmp2 == null)
                    continue;
                r_oTmp2.setDevicehardid(r_sHexString);
                r_oTmp2.setDevicename(r_sName);
            }
            r_oRetMap.put("iClientDeviceList",r_oClientInfoArray);
            return JSON.toJSONString(r_oRetMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ArrayList<softInfo> r_oArray = new ArrayList<softInfo>();
            r_oRetMap.put("iClientDeviceList",r_oArray);
            return JSON.toJSONString(r_oRetMap);
        }
    }

    //按24个字符分段解码
    private String getDeStr(String i_sMessage)
    {
        // Decodes 24-character chunks and joins the results in order; e.g. length 50 is decoded as
        // 0-24, 24-48 and the two-character tail 48-50. Input of 24 characters or fewer is decoded
        // in one call, and null or empty input gives null.
        if (TextUtils.isEmpty(i_sMessage))
            return null;
        // Rules are reloaded first so that the keys and rule passed to the decoder next come from
        // Encrypt's current ini file.
        initDefaultRule();
        int r_iLen = i_sMessage.length();
        int r_iTimes = r_iLen / 24;
        decodeSoftKeyBoardRule r_oRule = new decodeSoftKeyBoardRule();
        r_oRule.setKeys((Vector) Encrypt.getKeys());
        r_oRule.initRules(Encrypt.getRule());
        String r_sValue = "";
        if (r_iLen <= 24)
        {
            String r_oEnc = r_oRule.decodeByRule(i_sMessage);
            r_sValue = r_oEnc;
        }
        else
        {
            for (int j = 0; j < r_iTimes + 1; j++)
            {
                if (j != r_iTimes)
                {
                    String r_oSub = i_sMessage.substring(j * 24,j * 24 + 24);
                    String r_oTmp = r_oRule.decodeByRule(r_oSub);
                    r_sValue = r_sValue + r_oTmp;
                }
                else
                {
                    String r_oSub1 = i_sMessage.substring(j * 24,r_iLen);
                    String r_oTmp1 = r_oRule.decodeByRule(r_oSub1);
                    r_sValue = r_sValue + r_oTmp1;
                }
            }
        }
        r_oRule.cleanMemory();
        return r_sValue;
    }

    /**
     * Removes the first entry whose cisnum matches, then writes the list back. If the removed
     * entry was the default, the last remaining entry becomes the default; e.g. [A(0), B(1), C(0)]
     * minus B gives [A(0), C(1)]. Returns false for an empty number, no stored data, no match or
     * any exception. Removing the only entry stores an empty list rather than clearing the key.
     */
    public boolean deleteSoftInfoByClientNum(String i_sClientNum)
    {
        try
        {
            if (TextUtils.isEmpty(i_sClientNum))
                return false;
            SharedPreferences r_oPre = m_oCtx.getSharedPreferences("bindDevice",Context.MODE_PRIVATE);
            if (r_oPre == null)
                return false;
            String r_sData = r_oPre.getString("JSONData","");
            if (TextUtils.isEmpty(r_sData))
                return false;
            SharedPreferences.Editor r_oEditor = r_oPre.edit();
            if (r_oEditor == null)
                return false;
            String r_sFinalData = getDeStr(r_sData);
            //先将数据还原成明文
            ArrayList<softInfo> r_oClientInfoArray = JSON.parseObject(r_sFinalData,new TypeReference<ArrayList<softInfo>>(){});
            int r_iPos = getClientInfoPos(r_oClientInfoArray,i_sClientNum);
            if (r_iPos < 0)
                return false;
            softInfo r_oTmp = r_oClientInfoArray.get(r_iPos);
            String r_sDefaultFlag = r_oTmp.getDefaultflag();
            //如果删除的是已绑定的数据的话，将最后一条信息保存的安全键盘数据的defaultflag设置为1
            r_oClientInfoArray.remove(r_iPos);
            if ("1".equals(r_sDefaultFlag))
            {
                int r_iLength = r_oClientInfoArray.size();
                if (r_iLength > 0)
                {
                    softInfo r_oSave = r_oClientInfoArray.get(r_iLength - 1);
                    r_oSave.setDefaultflag("1");
                }
            }
            String r_sJson = JSON.toJSONString(r_oClientInfoArray);
            //加密
            r_oEditor.putString("JSONData",getEnStr(r_sJson));
            r_oEditor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reloads Encrypt's default rules from the ini named by Encrypt.getIniName under the files
     * directory, or from data1.ini when that name is empty; getEnStr and getDeStr call it before
     * they work.
     */
    public void initDefaultRule()
    {
        String r_sAbsPath = m_oCtx.getFilesDir().getAbsolutePath();
        String r_sName = Encrypt.getIniName();
        if (TextUtils.isEmpty(r_sName))
            r_sName = "data1.ini";
        Encrypt.initDefaultRules(r_sAbsPath + "/" + r_sName);
    }

    //按10个字符分组，每个字符按其在组内的位置映射
    private String getEnStr(String i_sMessage)
    {
        // Each character is passed to Encrypt.getMapping with its 1-based position in its
        // 10-character group, and the results are joined in order; e.g. 23 characters use
        // positions 1-10, 1-10 and then 1-3. Null or empty input gives null.
        if (TextUtils.isEmpty(i_sMessage))
            return null;
        initDefaultRule();
        String r_sValue = "";
        int r_iLen = i_sMessage.length();
        int r_iTimes = r_iLen / 10;
        if (r_iLen <= 10)
        {
            for (int i = 0; i < r_iLen; i++)
            {
                r_sValue = r_sValue + Encrypt.getMapping(i + 1,i_sMessage.substring(i,i + 1));
            }
        }
        else
        {
            // Runs r_iTimes + 1 groups, and the last one takes the remainder; when the length is
            // an exact multiple of 10 that remainder is empty and adds nothing.
            for (int i = 0; i < r_iTimes + 1; i++)
            {
                if (i != r_iTimes)
                {
                    String r_oSub = i_sMessage.substring(i * 10,i * 10 + 10);
                    for (int j = 0; j < 10; j++)
                    {
                        r_sValue = r_sValue + Encrypt.getMapping(j + 1,r_oSub.substring(j,j + 1));
                    }
                }
                else
                {
                    String r_oSub1 = i_sMessage.substring(i * 10,r_iLen);
                    for (int j = 0; j < r_iLen - i * 10; j++)
                    {
                        r_sValue = r_sValue + Encrypt.getMapping(j + 1,r_oSub1.substring(j,j + 1));
                    }
                }
            }
        }
        return r_sValue;
    }
}
