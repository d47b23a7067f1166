/*
 * Writes and reads CSV files with Apache Commons CSV, building each path by plain concatenation of
 * dir and filename, so dir must end with its own separator. createCsvFile appends rows and writes
 * the header only for a new file, and readCsvFile skips the first record and indexes the rest. IO
 * errors are logged, not thrown.
 */
package it.dralefen.formula.telemetry.web.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data File Utilities - read/write csv files
 */
public class DataFileUtilities {
	
    private static final Logger logger = LogManager.getLogger(DataFileUtilities.class);

	public static void createCsvFile(String dir, String filename, String[] header, List<String[]> data) {
		try {
			// Opened in append mode: an existing file keeps its rows and its header, which is
			// written only to a new file.
			boolean newFile = !new File(dir + filename).exists();
			FileWriter fileWriter = new FileWriter(dir + filename, true);
			CSVPrinter csvPrinter = null;
			try {
				csvPrinter = new CSVPrinter(fileWriter, CSVFormat.DEFAULT);
				if (newFile)
					csvPrinter.printRecord(header);
			    for (int i=0; i<data.size(); i++) {
			    	csvPrinter.printRecord( data.get(i) );
			    }
			    csvPrinter.flush();
			    
			    logger.info( "Saved: " + filename );
			} catch (IOException e) {
				logger.error("Write CSV File Error:",e);
			} finally {
				// Closing the printer also closes fileWriter beneath it.
				csvPrinter.close();
			}
		} catch (IOException e) {
			logger.error("Write CSV File Error:",e);
		}
	}
 
	public static HashMap<String, CSVRecord> readCsvFile(String dir, String filename) {
		HashMap<String,CSVRecord> hash = new HashMap<String,CSVRecord>();
		try (FileReader fileReader = new FileReader(dir + filename)) {
			Iterable<CSVRecord> records = CSVFormat.DEFAULT.parse(fileReader);
			int idx = 0;
			// the first record is the header and is skipped
			for (CSVRecord record : records) {
				if (idx > 0)
					hash.put(record.get(0) + record.get(2), record);
				idx += 1;
			}
		} catch (IOException e) {
			logger.error("Read CSV File Error:",e);
		}
		// After a read error, whatever rows were stored before it are returned, possibly none.
		return hash;
	}

	
	
}
