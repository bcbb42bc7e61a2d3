/*
 * Rolls back the current thread's transaction through the transactionManager bean; the method is
 * synchronized on the class, so callers run it one at a time.
 */
package com.selbelor.aspect;

import com.selbelor.util.SpringContextHelper;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * @desc 处理回滚事务
 */
public class HandTransactionManager {

    public static synchronized void handRollback() {
        DataSourceTransactionManager transactionManager = (DataSourceTransactionManager)SpringContextHelper.getBean("transactionManager");
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // With PROPAGATION_REQUIRED, getTransaction joins an existing transaction instead of
        // opening one, so the rollback applies to the caller's transaction; with none active, a
        // new one is started and rolled back.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = transactionManager.getTransaction(def);
        transactionManager.rollback(status);
    }
}
