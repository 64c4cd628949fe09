/*
 * Writes the app's behavior records to a JSON dump file in a folder under the app's files
 * directory, and later hands finished dump files to an upload task. initBehaviorFile picks a new
 * file name from the current time and writes a header that opens a top-level object and a "data"
 * array. saveBehaviorData then appends each record, using isFirstData to decide whether a leading
 * comma is needed. getFileList collects the dump files other than the one still being written, and
 * sendFile uploads them and deletes each file reported as sent. Writing does nothing without an
 * app context, when the build-type option is true, or when behavior tracing is off.
 */
package io.ralvotro.core.collector;

import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.behavior.ProxyBehaviorData;
import io.ralvotro.core.dump.DataUploadTask;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.logs.IdentifierCollector;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class BehaviorFileManager {
    // 파일 이름 - 정해지면 파일 쓰기 시작
    private static String FILE_NAME = "";
    // 파일 저장 경로 - dump 데이터 저장 경로
    private static String IMQA_PATH = "";
    // 구분 경로
    private static String IMQA_PATH_NAME = "imqa_behavior_dump";

    private final String TAG = "BehaviorFileManager";

    /**
     * Created when the class is first used, so the constructor reads CoreContext at that moment;
     * if the app context is not set yet, the paths stay empty and currentBehavior stays null.
     */
    private static BehaviorFileManager behaviorFileManager = new BehaviorFileManager();

    // 실제 파일 경로
    private String FILE_PATH = "";
    // 캐쉬 경로
    private String cachePath = "";

    /**
     * True between writing a header and writing the first record, so the leading comma is left off
     * exactly once per file.
     */
    private Boolean isFirstData = false;

    private int maxBehaviorCount = 0;
    /**
     * Incremented just before each write attempt in saveBehaviorData, even if the write then
     * fails; exposed through currentDepth.
     */
    private int behaviorCount = 0;

    // 가장 최근의 behavior data
    private BehaviorData currentBehavior = null;
    /**
     * Key of the last screen recorded by BehaviorLifecycleNotifier, which compares it with the
     * current activity key so the same screen is not recorded twice in a row.
     */
    private String screenKey = "";

    private BehaviorFileManager() {
        try {
            if (CoreContext.getInstance().getAppContext() != null) {
                // 파일 경로 지정
                this.cachePath = CoreContext.getInstance().getAppContext().getFilesDir().toString();
                // 최대 보관 가능한 behavior 크기
                this.maxBehaviorCount = CoreContext.getInstance().getOption().getMaximumEventCount();
                // 마지막 행위를 담기 위한 변수 초기화
                this.currentBehavior = new ProxyBehaviorData();
                // dump 파일 저장 경로 설정
                IMQA_PATH = cachePath + '/' + IMQA_PATH_NAME;
                // Dump files live directly in this folder; FILE_PATH and IMQA_PATH end up holding
                // the same value.
                this.FILE_PATH = IMQA_PATH;
                // FOLDER 생성
                if (!CoreContext.getInstance().getOption().getBuildType() && CoreContext.getInstance().getOption().getBehaviorTracing()) {
                    File imqaDir = new File(IMQA_PATH);
                    if (!imqaDir.exists()) {
                        // 경로 생성
                        imqaDir.mkdir();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; any field not yet set keeps its initial empty value.
            Logger.d("Common", "Failed to init BehaviorFilePath");
        }
    }

    public static BehaviorFileManager getInstance() {
        return behaviorFileManager;
    }

    // 파일 이름 선정
    public synchronized void initBehaviorFile() {
        // Starts a new dump file and must run before saveBehaviorData, so that the header exists
        // and isFirstData is true; each call switches later records to a fresh file.
        if (CoreContext.getInstance().getAppContext() != null) {
            if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getBehaviorTracing()) {
                // buildtype 이 release 이면 미생성
                return;
            }
            synchronized (FILE_NAME) {
                // 파일 이름 지정
                Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "initBehaviorFile");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The name is the prefix, then year, one-based month and day without zero padding
                // (month 3, day 5 gives "35"), then the epoch millis, all joined by underscores;
                // getFileList reads the millis back as the third part after splitting on '_'.
                FILE_NAME = "imqa-mpm-dump_" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH) + "_" +calendar.getTimeInMillis();
                Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG,"FILENAME : "+ FILE_NAME);
                // Runs inside the FILE_NAME block so the header goes to the name just chosen.
                initBehaviorHead();
            }
        }
    }

    // 파일 만들고 시작
    private void initBehaviorHead() {
        try {
            synchronized (FILE_NAME) {
                synchronized (isFirstData) {
                    // The file is created if absent, then opened in append mode.
                    File f = new File(FILE_PATH + '/' + FILE_NAME);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    DeviceData deviceData = new DeviceData();
                    PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(f, true)));
                    // Writes the opening of one JSON object: the metadata fields, then "data":[
                    // left open so that records can be appended one at a time. Only the three
                    // custom user fields go through JSONObject.quote, which adds quotes and
                    // escapes; the other values are placed between literal quotes as they are, and
                    // dump_init_time is an unquoted number. process_id is a new random UUID for
                    // each file.
                    writer.write("{" +
                            "\"launch_time\":\"" + CoreContext.getInstance().getLaunchTime() +
                            "\",\"dump_init_time\":" + System.currentTimeMillis() +
                            ",\"mpm_version\":\"" + CoreContext.getInstance().getMpmVersion() +
                            "\",\"crash_version\":\"" + CoreContext.getInstance().getCrashVersion() +
                            "\",\"core_version\":\"" + CoreContext.getInstance().getCoreVersion() +
                            "\",\"dump_interval\":\"" + CoreContext.getInstance().getOption().getDumpInterval() +
                            "\",\"package_name\":\"" + deviceData.getPackageName() +
                            "\",\"process_name\":\"" + deviceData.getProcessName() +
                            "\",\"project_key\":\"" + deviceData.getProjectKey() +
                            "\",\"custom_user_id\":{\"id\":" + JSONObject.quote(IdentifierCollector.getCustomUserId()) +
                            ",\"name\":" + JSONObject.quote(IdentifierCollector.getCustomUserName()) +
                            ",\"email\":" + JSONObject.quote(IdentifierCollector.getCustomUserMail()) +
                            "},\"device_info\":{\"os\":\"" + deviceData.getDeviceOs() +
                            "\",\"app\":\"" + deviceData.getAppVersion() +
                            "\",\"device\":\"" + deviceData.getDeviceModel() +
                            "\",\"brand\":\"" + deviceData.getDeviceBrand() +
                            "\",\"carrier\":\"" + deviceData.getCarrierName() +
                            "\",\"uuid\":\"" + deviceData.getDevicesUUID() +
                            "\"},\"process_id\":\"" + UUID.randomUUID().toString() +
                            "\",\"user_id\":\"" + deviceData.getDevicesUUID() +
                            "\",\"data\":[");
                    // Set once the header is written, so the next saved record gets no leading
                    // comma.
                    isFirstData = true;
                    writer.flush();
                    writer.close();
                }
            }
        } catch (Exception e) {
            Logger.e("MPM", LogOption.Type.BEHAVIOR, TAG, "initBehaviorHead Error : " + e.getMessage());
        }
    }

    // 데이터 저장
    public synchronized boolean saveBehaviorData(DumpData dumpData) {
        // Returns false without an app context or when writing is disabled; otherwise it returns
        // true, even if the write failed, because exceptions are caught and logged.
        if (CoreContext.getInstance().getAppContext() != null) {
            if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getBehaviorTracing()) {
                // buildtype 이 release 이면 미생성
                return false;
            }
            // While the held behavior is still the proxy set in the constructor, its txId is
            // copied onto the new record. After the first save, currentBehavior holds a real
            // record, so the copy is skipped from then on. The cast expects every DumpData passed
            // here to be a BehaviorData, and each record also gets a fresh behavior txId.
            if (dumpData != null) {
                // 이전 데이터가 프록시이면 그 txId 를 새로운 data 에 복사
                if (currentBehavior instanceof ProxyBehaviorData) {
                    ((BehaviorData) dumpData).setTxId(currentBehavior.getTxId());
                }
                currentBehavior = (BehaviorData) dumpData;
                currentBehavior.setBehaviorTxId(Util.getUUID());
            }
            try {
                Logger.d("MPM", LogOption.Type.BEHAVIOR,TAG,"Save Behavior ");
                JSONObject resDumpJson = dumpData.getDumpData();
                behaviorCount++;
                synchronized (isFirstData) {
                    synchronized (FILE_NAME) {
                        // TODO : 파일이 존재하지 않는 경우 처리할 것

                        Logger.d("MPM", LogOption.Type.BEHAVIOR,TAG,"data : " +resDumpJson.toString());
                        Logger.d("MPM", LogOption.Type.BEHAVIOR,TAG,"directory path : " + FILE_PATH + '/' + FILE_NAME);
                        File f = new File(FILE_PATH + '/' + FILE_NAME);
                        // 덧붙일수 있도록 적용
                        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(f, true)));
                        // For a header followed by records A, B and C, the file ends as
                        // ..."data":[A,B,C with no closing brackets.
                        if (isFirstData) {
                            Logger.d("MPM", LogOption.Type.BEHAVIOR,TAG,"isFirstData : " +isFirstData.toString());
                            writer.write(resDumpJson.toString());
                            isFirstData = false;
                        } else {
                            Logger.d("MPM", LogOption.Type.BEHAVIOR,TAG,"isFirstData : " +isFirstData.toString());
                            writer.write("," + resDumpJson.toString());
                        }
                        writer.flush();
                        writer.close();
                    }
                }
            } catch (Exception e) {
                Logger.e("MPM", LogOption.Type.BEHAVIOR, TAG, "saveBehaviorData Error : " + e.getMessage());
            }
            return true;
        }
        return false;
    }

    // 전송용 파일 리스트 return
    public String[] getFileList() {
        ArrayList<String> dumpList = new ArrayList<>();
        // 최근 FILE 에 대한 날짜 정보를 담아둠
        long lastFileTime = System.currentTimeMillis();
        // The same lock as initBehaviorFile and saveBehaviorData, which reassign FILE_NAME
        synchronized (this) {
            // 최근 FILE 에 대한 처리
            if (!FILE_NAME.equals("")) {
                // The current file's millis become the cut-off; when no file has been started, the
                // cut-off is the current time.
                Calendar calendar = Calendar.getInstance();
                String[] currentNameParts = FILE_NAME.split("_");
                calendar.setTimeInMillis(Long.parseLong(currentNameParts[2]));
                lastFileTime = calendar.getTimeInMillis();
            }

            File imqaDir = new File(IMQA_PATH);
            File[] dumpFileList = imqaDir.listFiles();

            if (dumpFileList != null) {
                for (File dumpFile : dumpFileList) {
                    if (dumpFile.isFile()) {
                        String fileName = dumpFile.getName();
                        Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "ALL FILELIST NAME : " + fileName);
                        String[] nameParts = fileName.split("_");
                        if (nameParts[0].equals("imqa-mpm-dump")) {
                            // The current file's millis equal lastFileTime and its name equals
                            // FILE_NAME, so both tests fail and it is left out; every other
                            // prefixed file is returned. When FILE_NAME is empty, every prefixed
                            // file is kept.
                            if (!fileName.equals(FILE_NAME) || Long.parseLong(nameParts[2]) < lastFileTime) {
                                Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "Add DUMP FILE : " + fileName);
                                dumpList.add(IMQA_PATH + '/' + fileName);
                            }
                        } else {
                            // Files in the folder without the dump prefix are deleted instead of
                            // returned.
                            deleteDumpFile(dumpFile);
                        }
                    }
                }
            }
        }

        Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "RETURN FILELIST : " + dumpList.toString());

        // Returns an empty array, not null, when no file qualifies.
        if (dumpList.size() == 0) {
            return new String[0];
        } else {
            return dumpList.toArray(new String[dumpList.size()]);
        }
    }

    // 파일 삭제
    public void deleteDumpFile(String fileName) {
        // Takes a full path as produced by getFileList; a failed delete is only logged.
        if (new File(fileName).delete()) {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 성공");
        } else {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 실패");
        }
    }

    public void deleteDumpFile(File file) {
        if (file.delete()) {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 성공");
        } else {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 실패");
        }
    }

    // 전송 대상 파일을 서버로 전송하고, 성공한 파일은 삭제
    public void sendFile() {
        Context context = CoreContext.getInstance().getAppContext();
        // Uploads only when ProcessManager reports the package process and an app context exists.
        if (ProcessManager.getInstance().isPackageProcess()) {
            if (context != null) {

                // 정해진 서버로 전송
                String serverUrl = CoreContext.getInstance().getOption().getServerUrl();
                // A single trailing slash is removed before "/api/upload" is appended.
                if (serverUrl.lastIndexOf("/") == serverUrl.length() - 1) {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }
                serverUrl = serverUrl + "/api/upload";

                // getFileList runs here, before the task starts, so records written afterwards
                // wait for a later send. The footer "]}" closes the data array and top-level
                // object that the header leaves open on disk.
                new DataUploadTask(context, serverUrl, getFileList(), msg -> {

                    // A what of 0 is treated as success for the path in obj, and that file is
                    // deleted; any other code leaves the file for a later send.
                    if (msg.what == 0) {
                        String file = (String) msg.obj;
                        deleteDumpFile(file);
                    }

                    return true;
                }).setFooter("]}")
                        .start();
            }
        }

    }

    /**
     * Read by the notifier before saving, so the new record's depth equals the number of records
     * saved before it, starting at 0.
     */
    public int currentDepth() {
        return behaviorCount;
    }

    /**
     * Holds the proxy until the first save, or null if the constructor ran without an app context.
     */
    public BehaviorData getCurrentBehavior() {
        return currentBehavior;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }
}
