/*
 * Queues Runnables per thread under three timing keys and runs them from one
 * TransactionSynchronization, which the first submit in a thread registers with Spring's
 * TransactionSynchronizationManager. Before-completion and after-commit tasks run in submission
 * order on the transaction's thread, while async tasks go to a shared static pool after commit.
 * afterCompletion clears the thread's map whatever the outcome, so each transaction registers the
 * synchronization afresh.
 */
package com.branovik.base.util;

import java.util.LinkedList;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 *<pre>
 * 事务工具类
 *                 afterCompletion:事务提交后执行
 *                 syncAfterCompletion:事务提交后执行（异步）
 *                 beforeCompletion:事务提交/回滚前执行
 *
 *</pre>
 */
public class TransactionUtil {
    /**
     * These are the keys of the per-thread map. asyncAfterCommit files its tasks under
     * SYNC_AFTER_COMPLETION, and those tasks run on the pool.
     */
    public final static String AFTER_COMPLETION = "afterCompletion";
    public final static String SYNC_AFTER_COMPLETION = "syncAfterCompletion";
    public final static String BEFORE_COMPLETION = "beforeCompletion";

    // 每个线程各自的任务队列
    private static final ThreadLocal<Map<String, Queue<Runnable>>> threadLocalRunnableList = new ThreadLocal<>();
    // 线程池
    private static final ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();

    static {
        // The pool is built outside the Spring context, so initialize() must run here before any
        // execute. With the default unbounded queue, work beyond 8 busy threads waits rather than
        // adding threads.
        executor.setCorePoolSize(8);//核心线程数
        executor.setKeepAliveSeconds(60);//线程池活跃时间（秒）
        executor.setWaitForTasksToCompleteOnShutdown(true);//关闭时等待任务完成
        executor.setThreadNamePrefix("AsyncTransactionThread-");//线程名称前缀
        executor.initialize();
    }

    /**
     * One stateless instance serves every thread, because each callback reads the calling thread's
     * ThreadLocal map.
     */
    private final static TransactionSynchronization TRANSACTION_SYNCHRONIZATION = new TransactionSynchronization() {
        @Override
        public void afterCompletion(int status) {
            try {
                // Only a commit runs the after-commit tasks. On rollback or unknown status they
                // are dropped when the finally clears the map.
                if (TransactionSynchronization.STATUS_COMMITTED == status) {
                    // 事务已提交,执行事务提交后的同步和异步的回调操作
                    try {
                        // A throwing task skips the remaining synchronous tasks, and its exception
                        // leaves this method after the cleanup below.
                        handleBusiness(AFTER_COMPLETION);
                    } finally {
                        // Sync tasks run on the committing thread first; the async tasks are handed
                        // to the pool after them, also when a sync task throws.
                        handleAsyncBusiness(SYNC_AFTER_COMPLETION);
                    }
                }
            } finally {
                // 事务已提交、回滚，移除线程声明的资源
                removeThreadLocal();
            }
            TransactionSynchronization.super.afterCompletion(status);
        }

        @Override
        public void beforeCompletion() {
            // Runs for commit and rollback alike. The map is left in place because afterCompletion
            // still reads it.
            handleBusiness(BEFORE_COMPLETION);
            TransactionSynchronization.super.beforeCompletion();
        }
    };

    /**
     * 按顺序同步执行指定时机的任务。
     * @param action 任务的执行时机
     */
    private static void handleBusiness(String action) {
        Map<String, Queue<Runnable>> threadLocalMap = threadLocalRunnableList.get();
        Queue<Runnable> runnableList = threadLocalMap.get(action);
        Optional.ofNullable(runnableList).ifPresent(presentRunnableList -> presentRunnableList.forEach(Runnable::run));
    }

    /**
     * 将指定时机的任务交由线程池异步执行。
     * @param action 任务的执行时机
     */
    private static void handleAsyncBusiness(String action) {
        Map<String, Queue<Runnable>> threadLocalMap = threadLocalRunnableList.get();
        Queue<Runnable> runnableList = threadLocalMap.get(action);
        // execute returns at once. Pool threads see neither this thread's ThreadLocal nor its
        // transaction, and the tasks may run in any order.
        Optional.ofNullable(runnableList).ifPresent(presentRunnableList ->
                presentRunnableList.forEach(runnable -> executor.execute(runnable)));
    }

    /**
     * 在事务完成前按顺序同步执行任务。
     * @param command 需要执行的方法
     */
    public static void beforeCompletion(Runnable command) {
        sumitRunnable(command, BEFORE_COMPLETION);
    }

    /**
     * 事务提交成功后，将任务交由线程池异步执行。
     * @param command 需要执行的方法
     */
    public static void asyncAfterCommit(Runnable command) {
        sumitRunnable(command, SYNC_AFTER_COMPLETION);
    }

    /**
     * 事务提交成功后同步执行任务；当前线程没有活动的事务同步时，直接交由线程池执行
     * @param command 需要执行的方法
     */
    public static void afterCommit(Runnable command) {
        // Without active synchronization the command goes straight to the pool, so it runs
        // asynchronously and waits for no commit.
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            sumitRunnable(command, AFTER_COMPLETION);
        } else {
            executor.execute(command);
        }

    }

    /**
     * 将runnable添加到队列，首次添加时设置ThreadLocal并注册事务同步回调。
     * @param command    需要执行的方法
     * @param action 任务的执行时机
     */
    private static void sumitRunnable(Runnable command, String action) {
        getQueueRunnable(action).add(command);
    }
    /**
     * 从ThreadLocal中获取对应时机的队列，不存在时新建
     * @param action action of transaction
     * @return 队列
     */
    private static Queue<Runnable> getQueueRunnable(String action) {
        // registerSynchronization throws IllegalStateException when synchronization is not active,
        // so beforeCompletion and asyncAfterCommit must be called inside a transaction. Because
        // registration comes before set(), a throw leaves the ThreadLocal empty.
        Map<String, Queue<Runnable>> resultThreadLocalMap = Optional.ofNullable(threadLocalRunnableList.get())
                .orElseGet(() -> {
                    Map<String, Queue<Runnable>> threadLocalMap = new ConcurrentHashMap<>();
                    // 注册事务同步回调,事务提交或回滚后，清除threadLocalRunnableList
                    TransactionSynchronizationManager.registerSynchronization(TRANSACTION_SYNCHRONIZATION);
                    threadLocalRunnableList.set(threadLocalMap);
                    return threadLocalMap;
                });
        // Queues are LinkedLists created per key on first use, which keeps submission order.
        if (resultThreadLocalMap.containsKey(action)) {
            return resultThreadLocalMap.get(action);
        } else {
            LinkedList<Runnable> linkedList = new LinkedList<>();
            resultThreadLocalMap.put(action, linkedList);
            return linkedList;
        }
    }

    /**
     * 清空ThreadLocal
     */
    public static void removeThreadLocal() {
        // Clearing while a transaction is open drops its queued tasks, and the next submit
        // registers the synchronization again.
        threadLocalRunnableList.remove();
    }

}
