/*
 * Runs a device update over an already open socket. update sends each hex command of the list in
 * order and waits on the calling thread for each reply; once the last command is acknowledged,
 * startUpgrade sends a closing command built from the model code. Replies become hex fields split
 * on "/", and the second-to-last and third-to-last fields act as status bytes, with "00" in both
 * meaning success. updateGj does a single send and read and passes the fields to a listener, which
 * retries failed commands and records progress. Progress per model lives both in fields and in
 * ShareUtils, and the sum of the three stored counts is posted on EventBus as a string, as are
 * failure messages.
 */
package com.beltador.niuess.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateUtil {
    /**
     * Ordered hex command strings. A command's index k doubles as its progress number, so the
     * count saved after command k succeeds is k + 1.
     */
    private final List<String> blockingDeque;
    private Socket mSocket;
    /**
     * Both streams are fetched again from mSocket before every write, so the streams given to the
     * constructor are replaced on the first send.
     */
    private InputStream mInStream;
    private OutputStream mOutStream;
    /**
     * Told of the final outcome only by startUpgrade, which runs after the last command succeeds.
     */
    private WiFiManager.UpdateSuccess updateSuccess;
    private Context context;
    /**
     * Hex text gathered from the retry reads of the current command. It is reset before each
     * command and, together with isNotReturn, decides whether update stops the whole run.
     */
    private String allStr = "";
    /**
     * Set once a retry read of the current command has completed, even when it brought back no
     * text.
     */
    private boolean isNotReturn = false;
    /**
     * Last saved progress per model code: "01" goes to bmsCount, "02" to invCount and "03" to
     * usbCount, each also saved under the same key in ShareUtils.
     */
    private int usbCount = 0;
    private int bmsCount = 0;
    private int invCount = 0;

    public UpdateUtil(Context context, List<String> blockingDeque, Socket mSocket, InputStream mInStream, OutputStream mOutStream, WiFiManager.UpdateSuccess updateSuccess) {
        this.blockingDeque = blockingDeque;
        this.mSocket = mSocket;
        this.mInStream = mInStream;
        this.mOutStream = mOutStream;
        this.updateSuccess = updateSuccess;
        this.context = context;
    }
    /**
     * Sends every command for the given model code one after another on the calling thread. Each
     * read can block for up to 3 seconds, so this cannot run on Android's main thread.
     */
    public void update(final String model) {
        for (int k = 0; k < blockingDeque.size(); k++) {
            isNotReturn = false;
            allStr = "";
            try {
                // Waits 300 ms before every command, so a list of 50 commands spends at least 15
                // seconds in these pauses alone.
                Thread.sleep(300);
                // The listener runs inside updateGj before it returns, so its changes to
                // isNotReturn and allStr are visible to the check after this call. It is never
                // called if the socket is down or the send or read throws.
                updateGj(blockingDeque.get(k), k, new WiFiManager.uploadListener() {
                    @Override
                    public void result(String[] revceByte, int k) {

                        // A reply with fewer than 10 fields, or with a non-zero status, counts as
                        // no valid reply, and the same command is resent up to three times.
                        if (revceByte == null || revceByte.length < 10
                                || !revceByte[revceByte.length - 2].equals("00") || !revceByte[revceByte.length - 3].equals("00")) {
                            // 无有效返回时重发当前指令，最多三次
                            for (int i = 0; i < 3; i++) {
                                // The connection is checked again on each retry. If the socket has
                                // dropped, all three attempts do nothing and the loop moves on.
                                if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
                                    try {
                                        mOutStream = mSocket.getOutputStream();
                                        mInStream = mSocket.getInputStream();
                                        mOutStream.write(CollectionUtils.stringToByte16(blockingDeque.get(k)));
                                        // The timeout is set after the write but still governs the
                                        // blocking read just below.
                                        mSocket.setSoTimeout(3000);

                                        //同步等待接受数据
                                        byte[] receiveData = CollectionUtils.readStream(mInStream);
                                        String result = CollectionUtils.bytesToHexString(receiveData);
                                        allStr += result;
                                        isNotReturn = true;
                                        try {

                                            // Only an empty reply on the third and last retry
                                            // schedules a failure message, posted 5 seconds later.
                                            // Earlier empty reads fall through to the next
                                            // attempt.
                                            if (TextUtils.isEmpty(result) && i == 2) {
                                                BaseTimer.getInstance().startTimer(5000, new BaseTimer.TimerCallBack() {
                                                    @Override
                                                    public void callback(int taskId) {
                                                        EventBus.getDefault().post("升级失败");
                                                    }
                                                });
                                            }
                                            if (!TextUtils.isEmpty(result)) {
                                                String[] receiveStr = result.split("/");

                                                // A short reply, or one with a non-zero status, uses up
                                                // this attempt and moves on to the next retry.
                                                if (receiveStr == null || receiveStr.length < 10
                                                        || !receiveStr[receiveStr.length - 2].equals("00") || !receiveStr[receiveStr.length - 3].equals("00")) {
                                                    // Moves to the next retry, so a bad reply on the
                                                    // third attempt ends the retries with no progress
                                                    // recorded.
                                                    continue;
                                                }

                                                Log.i("==AAAAAA--index=" + k, "重发命令=设备返回响应结果" + result);
                                                // On the last command, the closing command is sent
                                                // before the progress count is saved. Its outcome is
                                                // therefore reported before the final progress post.
                                                if (k == blockingDeque.size() - 1) {//最后一条指令执行完成后 去执行最后一个指令
                                                    startUpgrade(model, updateSuccess);
                                                }
                                                //表示发送成功进行计数
                                                if (model.equals("01")) {
                                                    bmsCount = k + 1;
                                                    ShareUtils.putInt("bmsCount", bmsCount);
                                                } else if (model.equals("02")) {
                                                    invCount = k + 1;
                                                    ShareUtils.putInt("invCount", invCount);
                                                } else if (model.equals("03")) {
                                                    usbCount = k + 1;
                                                    ShareUtils.putInt("usbCount", usbCount);
                                                }
                                                Log.i("currentCount--k===", ShareUtils.getInt("bmsCount", 0) + ShareUtils.getInt("invCount", 0) + ShareUtils.getInt("usbCount", 0) + "----K=" + k);
                                                // Progress is the sum over all three models. For
                                                // example, stored bmsCount 10, invCount 5 and
                                                // usbCount 0 give the string "15". The stored values
                                                // are read as they are and are not reset here.
                                                int currentCount = ShareUtils.getInt("bmsCount", 0) + ShareUtils.getInt("invCount", 0) + ShareUtils.getInt("usbCount", 0);
                                                EventBus.getDefault().post(String.valueOf(currentCount));

                                                // Leaves the callback, which ends the retries for
                                                // this command once one reply is valid.
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (revceByte[revceByte.length - 2].equals("00") && revceByte[revceByte.length - 3].equals("00")) {//返回成功的标志位
                            if (k == blockingDeque.size() - 1) {//最后一条指令执行完成后 去执行最后一个指令
                                startUpgrade(model, updateSuccess);
                            }

                            //表示发送成功进行计数
                            if (model.equals("01")) {
                                // Example: model "01" with k = 3 stores bmsCount 4.
                                bmsCount = k + 1;
                                ShareUtils.putInt("bmsCount", bmsCount);
                            } else if (model.equals("02")) {
                                invCount = k + 1;
                                ShareUtils.putInt("invCount", invCount);
                            } else if (model.equals("03")) {
                                usbCount = k + 1;
                                ShareUtils.putInt("usbCount", usbCount);
                            }
                            Log.i("currentCount--k===", ShareUtils.getInt("bmsCount", 0) + ShareUtils.getInt("invCount", 0) + ShareUtils.getInt("usbCount", 0) + "----K=" + k);
                            int currentCount = ShareUtils.getInt("bmsCount", 0) + ShareUtils.getInt("invCount", 0) + ShareUtils.getInt("usbCount", 0);
                            EventBus.getDefault().post(String.valueOf(currentCount));
                        }

                    }
                });
                // Stops the whole run and skips the remaining commands when a retry read completed
                // but every retry brought back empty text. If each retry failed before reading,
                // isNotReturn stays false and the loop goes on to the next command.
                if (isNotReturn && TextUtils.isEmpty(allStr)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the closing command for the model and reports the result to updateSuccess. Nothing is
     * reported if the socket is down, the reply is empty, or an exception occurs.
     */
    public void startUpgrade(final String model, final WiFiManager.UpdateSuccess updateSuccess) {
        // The closing command is built from the model code and the fixed arguments "03" and "00".
        String order = CollectionUtils.toUpdate(model, "03", "00");
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                mOutStream = mSocket.getOutputStream();
                mInStream = mSocket.getInputStream();
                mOutStream.write(CollectionUtils.stringToByte16(order));
                // This read waits at most 2 seconds, shorter than the 3 seconds used for each
                // command.
                mSocket.setSoTimeout(2000);
                //同步等待接受数据
                byte[] receiveData = CollectionUtils.readStream(mInStream);
                String result = CollectionUtils.bytesToHexString(receiveData);
                Log.i("==AAAAAA--result", "最后执行的升级指令---" + CollectionUtils.bytesByStringBuilder(CollectionUtils.stringToByte16(order)));
                if (!TextUtils.isEmpty(result)) {
                    String[] receiveStr = result.split("/");
                    Log.i("==AAAAAA--result", "最后执行的升级指令" + result);
                    // The second-to-last field is checked first. Only when it is "00" does the
                    // third-to-last field choose between success and an error code.
                    if (receiveStr[receiveStr.length - 2].equals("00")) {
                        if (receiveStr[receiveStr.length - 3].equals("00")) {
                            Log.i("==AAAAAA--result", "升级成功");
                            updateSuccess.success(model, true);
                        } else {
                            // fail is reported before any message. A third-to-last code not listed
                            // below reports fail with no message posted.
                            updateSuccess.fail(model, false);
                            if ("01".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "接收数据长度与长度域不匹配");
                                EventBus.getDefault().post("接收数据长度与长度域不匹配");
                            } else if ("02".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "长度域与命令长度不匹配");
                                EventBus.getDefault().post("长度域与命令长度不匹配");
                            } else if ("03".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "单板类型无效");
                                EventBus.getDefault().post("单板类型无效");
                            } else if ("04".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "命令号无效");
                                EventBus.getDefault().post("命令号无效");
                            } else if ("05".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "握手字错误");
                                EventBus.getDefault().post("握手字错误");
                            } else if ("06".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "校验错误");
                                EventBus.getDefault().post("校验错误");
                            } else if ("07".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "操作失败");
                                EventBus.getDefault().post("操作失败");
                            } else if ("08".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "未连接错误");
                                EventBus.getDefault().post("未连接错误");
                            } else if ("09".equals(receiveStr[receiveStr.length - 3])) {
                                Log.i("==AAAAAA--result", "模块地址不匹配");
                                EventBus.getDefault().post("模块地址不匹配");
                            } else if ("ff".toUpperCase().equals(receiveStr[receiveStr.length - 3].toUpperCase())) {
                                Log.i("==AAAAAA--result", "未定义错误");
                                EventBus.getDefault().post("未定义错误");
                            }
                        }
                    } else if ("01".equals(receiveStr[receiveStr.length - 2])) {
                        // A non-zero second-to-last field names the error instead. Values outside
                        // "01" to "05" report neither success nor fail.
                        updateSuccess.fail(model, false);
                        Log.i("==AAAAAA--result", "说明程序不支持升级功能，升级失败");
                        EventBus.getDefault().post("说明程序不支持升级功能，升级失败");
                    } else if ("02".equals(receiveStr[receiveStr.length - 2])) {
                        updateSuccess.fail(model, false);
                        Log.i("==AAAAAA--result", "包序号错误");
                        EventBus.getDefault().post(String.valueOf("包序号错误"));
                    } else if ("03".equals(receiveStr[receiveStr.length - 2])) {
                        updateSuccess.fail(model, false);
                        Log.i("==AAAAAA--result", "FLASH地址错误");
                        EventBus.getDefault().post(String.valueOf("FLASH地址错误"));
                    } else if ("04".equals(receiveStr[receiveStr.length - 2])) {
                        updateSuccess.fail(model, false);
                        Log.i("==AAAAAA--result", "数据长度错误");
                        EventBus.getDefault().post(String.valueOf("数据长度错误"));
                    } else if ("05".equals(receiveStr[receiveStr.length - 2])) {
                        updateSuccess.fail(model, false);
                        EventBus.getDefault().post(String.valueOf("总包CRC不匹配，执行升级失败"));
                        Log.i("==AAAAAA--result", "总包CRC不匹配，执行升级失败");
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed, so the caller hears no result for this closing
                // command.
                e.printStackTrace();
            }
        }
    }

    /*
     * 发送刷机指令，同步等待设备返回
     *
     * */
    public void updateGj(final String hex, final int index, final WiFiManager.uploadListener listener) {
        // When the socket is not connected or is closed, the method returns without calling the
        // listener.
        if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
            try {
                mOutStream = mSocket.getOutputStream();
                mInStream = mSocket.getInputStream();
                mOutStream.write(CollectionUtils.stringToByte16(hex));
                mSocket.setSoTimeout(3000);
                //同步等待接受数据
                byte[] receiveData = CollectionUtils.readStream(mInStream);
                String result = CollectionUtils.bytesToHexString(receiveData);
                Log.i("==AAAAAA--order", "指令" + hex);
                Log.i("==AAAAAA--index=" + index, "设备返回响应结果" + result);
                // An empty reply is passed on as null, and the listener treats null as no valid
                // reply and resends the command.
                if (!TextUtils.isEmpty(result)) {
                    String[] receiveStr = result.split("/");
                    listener.result(receiveStr, index);
                } else {
                    listener.result(null, index);
                }
            } catch (Exception e) {
                // A write or read failure, including a read timeout, is printed and skips the
                // listener, so no retry follows from here.
                e.printStackTrace();
            }
        }
    }
}
