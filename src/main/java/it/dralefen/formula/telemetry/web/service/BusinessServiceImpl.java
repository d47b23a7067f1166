/*
 * Spring service whose UDP message handler runs on the executor bean named threadPoolTaskExecutor,
 * so callers return at once while each call logs a start, blocks its pool thread three seconds,
 * then logs completion.
 */
package it.dralefen.formula.telemetry.web.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Async business service
 */
@Service
public class BusinessServiceImpl implements BusinessService {

    private static final Logger LOG = LoggerFactory.getLogger(BusinessServiceImpl.class.getName());

    /**
     * UDP handle method
     */
    @Override
    @Async("threadPoolTaskExecutor")
    public void udpHandleMethod(String message) throws Exception {
    	LOG.info(" Business begins to deal with " );
    	Thread.sleep(3000L);
        LOG.info(" Business processing completed " );
    }

}
