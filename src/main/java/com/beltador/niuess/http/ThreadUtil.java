/*
 * Holds one shared thread pool behind a lazily created singleton, and exectue hands runnables to
 * it. executorService is static, so every caller uses the same pool.
 */
package com.beltador.niuess.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    public static final int CORE_SIZE=5;
    public static final long KEEP_ALIVE=5;
    public static final int MAX_SIZE=10;
    public static ExecutorService executorService=null;
    public static volatile ThreadUtil util;

    private ThreadUtil(){
        if(executorService==null){
            // Five core threads take work first. Beyond that, tasks queue up to 512, and only a
            // full queue makes the pool add extra threads, with no fixed upper limit on their
            // number. Idle extra threads end after 5 seconds.
            executorService=new ThreadPoolExecutor(CORE_SIZE,Integer.MAX_VALUE,KEEP_ALIVE, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(512));
        }
    }

    public static ThreadUtil getInstance() {
        if (util==null) {
            synchronized (ThreadUtil.class) {
                if (util==null) {
                    util = new ThreadUtil();
                }
            }
        }
        return util;
    }

    /**
     * Runs the task on the shared pool, or does nothing if no pool exists.
     */
    public void exectue(Runnable runnable){
        if(executorService!=null){
            executorService.execute(runnable);
        }
    }



}
