/*
 * Drives firmware upgrades of a device reached over one TCP socket: a singleton holds the socket,
 * its streams and an upgradeSuccess flag shared by every upgrade step. connected opens the socket
 * off the caller's thread, and both writeData methods queue a hex command on the single write
 * thread, send it and read one reply there. startUpdateGrade picks the firmware files whose names
 * match the device serial and sends a start command for one of them. An accepted reply runs
 * toUpdate and sendUpgradeOrder, which cut the file into 512-byte frames for UpdateUtil, and
 * success callbacks then send the start command for the next file.
 */
package com.beltador.niuess.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.http.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WiFiManager {

    /**
     * Lazily created by getInstance; the class keeps one socket, so every caller shares it.
     */
    private static WiFiManager instance;
    private static final String HOST = "192.168.4.1";
    /**
     * connected lets a stored setting override the host, but this port is always used.
     */
    private static final int PORT = 9000;
    /**
     * Null until the first connect; isConnected then throws inside its try and reports false, so
     * connected builds the first socket the same way it replaces a dead one.
     */
    private Socket mSocket;
    /**
     * 读的流
     */
    private InputStream mInStream;
    /**
     * 写的流
     */
    private OutputStream mOutStream;
    /**
     * Gate for the BMS frames and for the USB frames: startUpdateGrade resets it, sets it true
     * when BMS is the only file, and the USB and INV success callbacks set it to their result.
     */
    private boolean upgradeSuccess = false;
    /**
     * Writes run one at a time, in order, so that each reply is read by the write that asked for it.
     */
    private final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized WiFiManager getInstance() {
        if (instance == null) {
            instance = new WiFiManager();
        }
        return instance;
    }

    /**
     * 连接wifi
     */
    public void connected() {
        // Runs on a ThreadUtil worker because Socket.connect blocks and Android rejects network
        // I/O on the main thread; the method returns before the connection exists, and a failed
        // connect is only printed.
        ThreadUtil.getInstance().exectue(() -> {
            try {
                // When the probe fails, isConnected has already closed the old socket, so the new
                // Socket below replaces a closed one.
                if (!isConnected()) {
                    mSocket = new Socket();
                    mSocket.setKeepAlive(true);
                    // TCP_NODELAY sends each short command at once instead of holding it to merge
                    // with later bytes.
                    mSocket.setTcpNoDelay(true);
                    mSocket.setReuseAddress(true);
                    // The device's own address on its hotspot, unless the setting "DEVICE_HOST" names another.
                    mSocket.connect(new InetSocketAddress(ShareUtils.getString("DEVICE_HOST", HOST), PORT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        boolean connected;
        try {
            // One byte of urgent data serves as a probe; it throws when the socket is null, closed
            // or the link is broken.
            mSocket.sendUrgentData(0xFF);
            connected = true;
        } catch (Exception ex) {
            // Closing here means the next connected call builds a fresh socket.
            closeConnection();
            connected = false;
        }
        return connected;
    }

    private void closeConnection() {
        try {
            if (mSocket != null)
                mSocket.close();
            if (mOutStream != null)
                mOutStream.close();
            if (mInStream != null)
                mInStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface uploadListener {
        public void result(String[] names, int upgrdeSuccesSize);
    }

    /**
     * 写数据
     */
    public void writeData(String data) {
        // Checks only local socket state; when it fails nothing is sent and nothing is reported to
        // the caller.
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                mWriteExecutor.execute(() -> {
                    try {
                        EventMessage message = new EventMessage();
                        // The stream fields are refreshed on every write; sendUpgradeOrder later
                        // hands these same fields to UpdateUtil.
                        mOutStream = mSocket.getOutputStream();
                        mInStream = mSocket.getInputStream();
                        mOutStream.write(CollectionUtils.stringToByte16(data));
                        // The reply is read on the write thread, so a device that does not answer
                        // holds up this write and those queued after it, not the caller.
                        byte[] bytes = CollectionUtils.readStream(mInStream);
                        // The split below treats the reply as hex fields joined by '/'.
                        String hexResult = CollectionUtils.bytesToHexString(bytes);
                        List<Integer> intData = new ArrayList<>();
                        if (!TextUtils.isEmpty(hexResult)) {
                            String[] strs = hexResult.split("/");
                            // Field 1 selects the case; a reply with a single field throws here
                            // and ends in the catch below.
                            if (strs[1].equals("13")) {
                                String serials = new String(bytes, StandardCharsets.ISO_8859_1);
                                if (!TextUtils.isEmpty(serials)) {
                                    // ISO-8859-1 maps each byte to one character, so this drops
                                    // the first three bytes and the last; a 10-byte reply yields
                                    // characters 3 to 8, six in all.
                                    serials = serials.substring(3, serials.length() - 1);
                                    // Flag 100 marks the text result for EventBus subscribers;
                                    // flag 102 below carries any other reply as its hex string.
                                    message.setFlag(100);
                                    message.setData(serials);
                                    EventBusUtils.post(message);
                                }
                            } else if ("FA1001010C".equals(data)) {
                                String[] strs2 = hexResult.split("/");
                                for (int i = 0; i < strs2.length; i++) {
                                    if (i >= 3) {
                                        // Each field from index 3 on is read as base 16, so "1A"
                                        // gives 26.
                                        int a = Integer.parseInt(strs2[i], 16);
                                        intData.add(a);
                                    }
                                }
                            } else {
                                message.setFlag(102);
                                message.setData(hexResult);
                                EventBusUtils.post(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有的目录文件
     */
    private void toUpdate(String uploadData) {
        // uploadData here is the file name that writeData(String, String) was given, not a
        // command.
        File file = new File(ToolUtils.filePath((Application) BaseApplication.getContext()));
        if (file.isDirectory()) {
            String[] filelist = file.list();
            int count = 0;
            String paths = "";
            for (int i = 0; i < filelist.length; i++) {
                File readfile = new File(ToolUtils.filePath((Application) BaseApplication.getContext()) + File.separator + filelist[i]);
                int frameNum;
                if (readfile.isFile() && readfile.exists()) { // 判断是文件还是文件夹
                    if (readfile.length() % 512 == 0) {
                        frameNum = (int) (readfile.length() % 512);
                    } else {
                        frameNum = (int) (readfile.length() / 512 + 1);
                    }
                    paths += filelist[i];
                    count = count + frameNum;
                }
            }
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // fileLen counts every entry in the directory, not only the files that matched the
            // serial, and the USB success callback compares against it.
            sendUpgradeOrder(uploadData, filelist.length, filelist);
        }
    }

    /**
     * 发送开始升级指令
     */
    private void sendUpgradeOrder(String upgradeType, int fileLen, String[] fileList) {
        // upgradeType is a file name, so this is the firmware file itself.
        File file = new File(ToolUtils.filePath((Application) BaseApplication.getContext()) + File.separator + upgradeType);
        try {
            String[] results = null;
            // A name with no dot is skipped entirely: nothing is sent and no callback runs.
            if (!TextUtils.isEmpty(file.getName()) && file.getName().indexOf(".") != -1) {
                results = file.getName().split("\\.");
                // Characters 5 to 7 of the base name give the module type; a base name shorter
                // than eight characters throws and the catch below ends the attempt. The type is
                // compared upper-cased, so "usb" there counts as USB.
                String muduleType = results[0].substring(5, 8);
                // 拿到数据流
                FileInputStream fis = new FileInputStream(file);
                // 读取文件数据
                byte[] bytes = CollectionUtils.readStreams(fis);
                // The CRC of the whole file goes into the frame list along with the data.
                String crc = CollectionUtils.getCRC(bytes);
                // 转换成十六进制字符串
                String hexResult = CollectionUtils.bytesByStringBuilder(bytes);
                String[] arrayStr = null;
                if (!TextUtils.isEmpty(hexResult)) {
                    arrayStr = hexResult.split(" ");
                }
                // 每包512字节
                int frameNum;
                // Frames round up: a 1300-byte file gives 1300 / 512 = 2 with a remainder, so 3
                // frames; a 1024-byte file gives exactly 2.
                if (file.length() % 512 == 0) {
                    frameNum = (int) (file.length() / 512);
                } else {
                    frameNum = (int) (file.length() / 512 + 1);
                }

                if (muduleType.toUpperCase().equals("USB")) {
                    // The USB, BMS and INV branches differ in their callbacks, their gate and the
                    // code given to update: "03" for USB, "01" for BMS, "02" for INV, the same
                    // first argument their start commands use.
                    List<String> orders = CollectionUtils.getOrderList(frameNum, 512,
                            arrayStr, crc, muduleType.toUpperCase(), file.length(), "00");
                    // UpdateUtil gets the socket and the streams set by the last writeData, the
                    // write whose accepted reply led here.
                    UpdateUtil usbs = new UpdateUtil(BaseApplication.getContext(), orders, mSocket,
                            mInStream, mOutStream, new UpdateSuccess() {
                        @Override
                        public void success(String path, boolean isSuccess) {
                            String uploadData = "";
                            // With two files, the non-USB one is started after the USB one
                            // succeeds; with three, the INV one is, and its success callback
                            // starts BMS. The start command is sent once, after 1.5 s. The
                            // accepted reply leads back through toUpdate to this method for that
                            // file.
                            if (fileLen >= 2) {
                                for (int i = 0; i < fileList.length; i++) {
                                    // With exactly two directory entries the first non-USB file is
                                    // chosen; otherwise only one whose name holds INV, so a BMS
                                    // file waits for the INV callback.
                                    if (!fileList[i].contains("USB") && (fileLen == 2 || fileList[i].contains("INV"))) {
                                        if (fileList[i].contains("BMS")) {
                                            uploadData = CollectionUtils.toUpdate("01", "01", "00");
                                        } else if (fileList[i].contains("INV")) {
                                            uploadData = CollectionUtils.toUpdate("02", "01", "00");
                                        }
                                        if (mSocket != null && !mSocket.isClosed() && mSocket.isConnected()) {
                                            try {
                                                // The pause blocks whichever thread runs this
                                                // callback before the next start command is queued.
                                                Thread.sleep(1500);
                                                writeData(uploadData, fileList[i]);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Breaks after the first match even when the socket check
                                        // fails, so at most one next file is started.
                                        break;
                                    }
                                }
                            }
                            // Set after the next start command is queued; that write still needs
                            // its reply before any BMS branch reads this flag.
                            upgradeSuccess = isSuccess;
                            Log.i("aaaa===", "升级成功");
                        }

                        @Override
                        public void fail(String path, boolean isSuccess) {

                        }
                    });
                    // Runs the USB frames only while the flag is false; startUpdateGrade resets
                    // it, so a fresh USB upgrade passes this check.
                    if (!upgradeSuccess) {
                        Log.i("aaaa===AAA", "升级成功");
                        usbs.update("03");
                    }
                }
                if (muduleType.toUpperCase().equals("BMS")) {
                    // BMS frames are sent only once upgradeSuccess is true, set by the USB or INV
                    // success callback or when BMS is the only matched file. That is why a BMS
                    // file is never the first one started when two files match.
                    if (upgradeSuccess) {
                        List<String> orders = CollectionUtils.getOrderList(frameNum, 512,
                                arrayStr, crc, muduleType.toUpperCase(), file.length(), "00");// bms升级
                        UpdateUtil bmsUpdate = new UpdateUtil(BaseApplication.getContext(), orders, mSocket,
                                mInStream, mOutStream, new UpdateSuccess() {
                            @Override
                            public void success(String path, boolean isSuccess) {

                            }

                            @Override
                            public void fail(String path, boolean isSuccess) {

                            }
                        });
                        Log.i("aaaa===bbb", "升级成功");
                        bmsUpdate.update("01");
                    }
                }

                // muduleType has three characters, so contains behaves as equals here.
                if (muduleType.toUpperCase().contains("INV")) {
                    List<String> orders = CollectionUtils.getOrderList(frameNum, 512,
                            arrayStr, crc, muduleType.toUpperCase(), file.length(), "00");// inverter升级
                    UpdateUtil inverter = new UpdateUtil(BaseApplication.getContext(), orders, mSocket,
                            mInStream, mOutStream, new UpdateSuccess() {
                        @Override
                        public void success(String path, boolean isSuccess) {
                            // Set before the BMS start command is queued, so when its accepted
                            // reply reaches the BMS branch the gate is already open.
                            upgradeSuccess = isSuccess;
                            for (int i = 0; i < fileList.length; i++) {
                                // Only a BMS file whose characters 2 to 4 match those of the INV
                                // file is started, the same field startUpdateGrade matches against
                                // the serial.
                                if (fileList[i].contains("BMS") && fileList[i].substring(2, 5).equals(upgradeType.substring(2, 5))
                                        && mSocket != null && !mSocket.isClosed() && mSocket.isConnected()) {
                                    try {
                                        Thread.sleep(1500);
                                        writeData(CollectionUtils.toUpdate("01", "01", "00"), fileList[i]);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void fail(String path, boolean isSuccess) {

                        }
                    });
                    // INV frames have no gate, unlike BMS.
                    inverter.update("02");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级成功接口
     */
    public interface UpdateSuccess {
        /**
         * Handed to UpdateUtil with each frame list; the success implementations here are what
         * start the next module.
         */
        void success(String path, boolean isSuccess);

        void fail(String path, boolean isSuccess);
    }

    /**
     * 开始升级
     */
    public void startUpdateGrade(String serialNumber) {
        File file = new File(ToolUtils.filePath((Application) BaseApplication.getContext()));
        if (file.isDirectory()) {
            String[] filelist = file.list();
            List<String> paths = new ArrayList<>();
            if (!TextUtils.isEmpty(serialNumber)) {
                // Each matched file carries these three characters at the same place; a serial or
                // file name shorter than five characters throws to the caller.
                String type = serialNumber.substring(2, 5);
                if (filelist.length > 0) {
                    for (int i = 0; i < filelist.length; i++) {
                        if (type.equals(filelist[i].substring(2, 5))) {
                            paths.add(filelist[i]);
                        }
                    }
                }
            }
            // Resetting the gate before any start command matters: a flag left true from an
            // earlier run would let BMS frames go out and skip the USB frames.
            upgradeSuccess = false;
            clearCount();
            if (paths.size() == 1) {
                String uploadData = "";
                if (paths.get(0).contains("USB")) {
                    uploadData = CollectionUtils.toUpdate("03", "01", "00");
                } else if (paths.get(0).contains("BMS")) {
                    // BMS alone has no USB or INV step to open the gate, so it is opened here
                    // before its start command.
                    upgradeSuccess = true;
                    uploadData = CollectionUtils.toUpdate("01", "01", "00");
                } else if (paths.get(0).contains("INV")) {
                    uploadData = CollectionUtils.toUpdate("02", "01", "00");
                }
                writeData(uploadData, paths.get(0));
            } else if (paths.size() == 2) {
                String s = "";
                for (int i = 0; i < paths.size(); i++) {
                    s = s + paths.get(i);
                }
                String uploadData = "";
                // With a BMS file among two, the other file starts first, and the BMS branch finds
                // the gate open only after that step succeeds.
                if (s.contains("BMS")) {
                    for (int i = 0; i < paths.size(); i++) {
                        if (!paths.get(i).contains("BMS")) {
                            if (paths.get(i).contains("USB")) {
                                uploadData = CollectionUtils.toUpdate("03", "01", "00");
                            } else {
                                uploadData = CollectionUtils.toUpdate("02", "01", "00");
                            }
                            writeData(uploadData, paths.get(i));
                            break;
                        }
                    }
                } else {
                    // Without BMS, the first file listed starts; a USB file's callback then starts
                    // the other one.
                    if (paths.get(0).contains("USB")) {
                        uploadData = CollectionUtils.toUpdate("03", "01", "00");
                    } else {
                        uploadData = CollectionUtils.toUpdate("02", "01", "00");
                    }
                    writeData(uploadData, paths.get(0));
                }

            } else if (paths.size() == 3) {
                // Only the USB file is started here; if none of the three names holds USB, nothing
                // is sent.
                for (int i = 0; i < paths.size(); i++) {
                    if (paths.get(i).contains("USB")) {
                        String uploadData = CollectionUtils.toUpdate("03", "01", "00");
                        writeData(uploadData, paths.get(i));
                        break;
                    }
                }

            }
        }
    }

    /**
     * 置升级次数为0
     */
    public void clearCount() {
        // Removes the stored per-module counters for BMS, INV and USB so a new upgrade starts from
        // zero.
        ShareUtils.deleShare(BaseApplication.getContext(), "bmsCount");
        ShareUtils.deleShare(BaseApplication.getContext(), "invCount");
        ShareUtils.deleShare(BaseApplication.getContext(), "usbCount");
    }

    /**
     * 写数据
     */
    public void writeData(String data, String path) {
        // Same local-state check as writeData(String); failing it sends nothing.
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                mWriteExecutor.execute(() -> {
                    try {
                        Log.i("order++++++", data);
                        mOutStream = mSocket.getOutputStream();
                        mInStream = mSocket.getInputStream();
                        mOutStream.write(CollectionUtils.stringToByte16(data));
                        byte[] bytes = CollectionUtils.readStream(mInStream);
                        String hexResult = CollectionUtils.bytesToHexString(bytes);
                        Log.i("AAA---DD", "" + hexResult);
                        if (!TextUtils.isEmpty(hexResult)) {
                            String[] strs = hexResult.split("/");
                            // A reply of at least ten fields with field 7 equal to "00" accepts
                            // the start command; any other reply ends the attempt with no event or
                            // callback.
                            if (strs.length >= 10 && strs[7].equals("00")) {
                                // toUpdate runs on the write thread, so writes queued meanwhile,
                                // including a next start command from a callback, wait until it
                                // returns.
                                toUpdate(path);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
