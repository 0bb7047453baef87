/*
 * Keeps a top-ten score table and a demo-period record in two device record stores, both read
 * through this class's own comparator so enumerations come out highest value first. Each score
 * record is an int score followed by a UTF name. addScore writes the new record, trims the lowest
 * one once more than ten exist, and refreshes minTopScore. showScores copies the sorted table into
 * a Form. checkDemo and setDemoCount keep a second store holding two int records: an encoded date
 * and a counter.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Serves as the sort order for every enumeration opened here, on both stores; it looks only at the
 * leading int of each record.
 */
public class ScoreStore implements RecordComparator {

	private RecordStore scoreStore = null;
	private RecordStore demoStore = null;
	private RecordEnumeration scoreEnum,demoEnum;

	static String currentPlayer = null;

	/**
	 * Lowest score still in the table, or 1 while fewer than 8 records exist.
	 */
	public int minTopScore;
	/**
	 * Id of the record that comes last in sorted order, which is the lowest score.
	 */
	private int lastRecordId;

	/**
	 * Encoded as year*10000 + month*100 + day, with a zero-based month. Day 15 of month index 2 in
	 * year Y gives Y*10000 + 215.
	 */
	public int today;
	public int demoDate;
	/**
	 * Kept at 3 when no demo record exists yet; that value becomes the stored counter on first
	 * run.
	 */
	public int demoCounter = 3;

	public Form scoreForm;

//------------------------------------------------------------------------------
	public ScoreStore() {

		// loadLatest enumerates the store, so it runs only between the open and the close.
		openScoreStore();
		loadLatest();
		closeScoreStore();

	}

//------------------------------------------------------------------------------
	public void addScore(int highScore, String name) {

		openScoreStore();
			// The new record is counted in the reload below before the table is trimmed.
			writeScoreRecord(highScore, name);
		// count and find the lowest score in the store now open, new score included
		loadLatest();

		// At most one record is removed per call. With 11 records, the one left in lastRecordId,
		// the lowest score, is deleted.
		if ((scoreEnum.numRecords())>10)
			deleteRecord(lastRecordId);

		// Reloaded so that minTopScore reflects the trimmed table.
		loadLatest();
		closeScoreStore();

	}

//------------------------------------------------------------------------------
	void loadLatest() {

		try {

			// A null filter takes every record; the comparator puts the highest score first.
			scoreEnum = scoreStore.enumerateRecords(null, this, true);

			if (scoreEnum.hasNextElement()) {

				// Walking to the end leaves lastRecordId on the lowest score.
				while (scoreEnum.hasNextElement())
					lastRecordId = scoreEnum.nextRecordId();

				byte[] byteData = scoreStore.getRecord(lastRecordId);
				ByteArrayInputStream bytesIn = new ByteArrayInputStream(byteData);
				DataInputStream dataIn = new DataInputStream(bytesIn);

				try {
					minTopScore = dataIn.readInt();
				} catch (EOFException e) {
					System.out.println(e);
					e.printStackTrace();
				}

			}

			// Below 8 records, the threshold is forced to 1 whatever the stored scores are.
			if (scoreEnum.numRecords() <8)
				minTopScore = 1;

		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}

	}

//------------------------------------------------------------------------------
	private void openScoreStore() {
		try {
			// The second argument creates the store if it does not exist.
			scoreStore = RecordStore.openRecordStore("TheOtarieScores", true);

		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

//------------------------------------------------------------------------------
	private void closeScoreStore() {
		try {
			// A store that is not open is passed over without output.
			scoreStore.closeRecordStore();
		} catch (RecordStoreNotOpenException ree) {
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

//------------------------------------------------------------------------------
	public boolean matchesPlayer(byte[] b) throws IllegalArgumentException {

		// With no current player, no record matches.
		if (currentPlayer == null){
			return false;
		} else {
			ByteArrayInputStream bytesIn = new ByteArrayInputStream(b);
			DataInputStream dataIn = new DataInputStream(bytesIn);

			String name = null;
			try {
				// Skips the score so the read lands on the name, matching the layout written by
				// writeScoreRecord.
				dataIn.readInt(); // the score comes before the name
				name = dataIn.readUTF();

			} catch (EOFException e) {
				System.out.println(e);
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}

			// If reading failed, name stays null and the result is false.
			return currentPlayer.equals(name);
		}

	}

//------------------------------------------------------------------------------
	public int compare(byte[] b1, byte[] b2) {

        ByteArrayInputStream bytesIn1 = new ByteArrayInputStream(b1);
        DataInputStream dataIn1 = new DataInputStream(bytesIn1);

        ByteArrayInputStream bytesIn2 = new ByteArrayInputStream(b2);
        DataInputStream dataIn2 = new DataInputStream(bytesIn2);

        int score1=0;
        int score2=0;
        try {

            score1 = dataIn1.readInt();
            score2 = dataIn2.readInt();

        } catch (EOFException e) {
        	System.out.println(e);
			e.printStackTrace();

        } catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();

		}
        // Orders descending. For scores 50 and 30, compare returns PRECEDES, so 50 is listed
        // first. A record whose int cannot be read counts as 0.
        if (score1<score2) {
            return RecordComparator.FOLLOWS; //put highest first
        }
		if (score1>score2) {
		    return RecordComparator.PRECEDES;
		}
		return RecordComparator.EQUIVALENT;
	}

//------------------------------------------------------------------------------
	private void writeScoreRecord(int highScore, String name) {

		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bytesOut);
		try {
			// Score first, then name; loadLatest, matchesPlayer and showScores read them back in
			// this order.
			dataOut.writeInt(highScore);
			dataOut.writeUTF(name);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}

		byte[] byteRec = bytesOut.toByteArray();

		try {
			scoreStore.addRecord(byteRec, 0, byteRec.length);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}

	}

//------------------------------------------------------------------------------
	void deleteRecord(int id) {
		try {
			scoreStore.deleteRecord(id);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}

	}


//------------------------------------------------------------------------------
	public void showScores() {

		openScoreStore();
		// Each call builds a new Form, appending one " name : score" line per record, highest
		// first.
		scoreForm = new Form("  Scores: Top 10");

		try {

			scoreEnum = scoreStore.enumerateRecords(null, this, true);

			while (scoreEnum.hasNextElement()) {
				int id = scoreEnum.nextRecordId();

				byte[] scoreData = scoreStore.getRecord(id);
				ByteArrayInputStream bytesIn = new ByteArrayInputStream(
						scoreData);
				DataInputStream dataIn = new DataInputStream(bytesIn);

				try {
					int score = dataIn.readInt();
					String name = dataIn.readUTF();
					scoreForm.append(" "+name+" : "+score+"\n");

				} catch (EOFException e) {
					System.out.println(e);
					e.printStackTrace();
				}

			}
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		closeScoreStore();
	}
//------------------------------------------------------------------------------
	public boolean checkDemo() {

		boolean startDemo = true;

		Calendar nowCal = Calendar.getInstance();
		Calendar dayCal = Calendar.getInstance();

		// These equal the java.util.Calendar field numbers for YEAR, MONTH and DATE.
		int YEAR = 1;
		int MONTH = 2;
		int DATE = 5;

		today = (nowCal.get(YEAR)*10000) + (nowCal.get(MONTH)*100) + nowCal.get(DATE);

		try {

			demoStore = RecordStore.openRecordStore("TheOtarieDemo", true);
			// The same descending comparator decides the read order here. An encoded date such as
			// Y*10000 + 215 is far larger than a counter such as 3, so the date record comes
			// first.
			demoEnum = demoStore.enumerateRecords(null, this, true);

			if (demoEnum.hasNextElement()) {
				int id = demoEnum.nextRecordId();

				byte[] demoData = demoStore.getRecord(id);
				ByteArrayInputStream bytesIn = new ByteArrayInputStream(demoData);
				DataInputStream dataIn = new DataInputStream(bytesIn);

				try {
					demoDate = dataIn.readInt();
				} catch (EOFException e) {
					System.out.println(e);
					e.printStackTrace();
				}

				// The second record in sorted order holds the counter.
				id = demoEnum.nextRecordId();

				demoData = demoStore.getRecord(id);
				bytesIn = new ByteArrayInputStream(demoData);
				dataIn = new DataInputStream(bytesIn);

				try {
					demoCounter = dataIn.readInt();
				} catch (EOFException e) {
					System.out.println(e);
					e.printStackTrace();
				}

			// The stored date is one day after the first run, so this is true only on the day the
			// record was created.
			if (today < demoDate) {
				startDemo= true;
			} else {
				startDemo= false;
			}

			} else {
			//create the record

				startDemo= true;

			// Adds one day with a fixed 29-day month. Day 29 becomes 30, which wraps to day 1 of
			// the next month; month index 11 rolls to month 0 of the next year. Day 28 becomes 29
			// and stays in its month.
			int days = dayCal.get(DATE); //get todays date
			int months = dayCal.get(MONTH);
			int years = dayCal.get(YEAR);
			int daysplus = days + 1;
				if (daysplus > 29) {
					daysplus = daysplus -29;
					if (months < 11) {
						months = months + 1;
					} else {
						months = 0;
						years = years + 1;
					}
				}

			dayCal.set(DATE, daysplus);
			dayCal.set(MONTH, months);
			dayCal.set(YEAR, years);
			// Read back from the calendar after the set calls, using the same encoding as today.
			int calDate = (dayCal.get(YEAR)*10000) + (dayCal.get(MONTH)*100) + dayCal.get(DATE);

			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytesOut);
			try {
				dataOut.writeInt(calDate);
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}

			byte[] byteRec = bytesOut.toByteArray();

			try {
				// The date record is added first and the counter second.
				demoStore.addRecord(byteRec, 0, byteRec.length);
			} catch (RecordStoreException e) {
				System.out.println(e);
				e.printStackTrace();
			}

			bytesOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytesOut);
			try {
				dataOut.writeInt(demoCounter);
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}
			byteRec = bytesOut.toByteArray();

			try {
				demoStore.addRecord(byteRec, 0, byteRec.length);
			} catch (RecordStoreException e) {
				System.out.println(e);
				e.printStackTrace();
			}

			} //end else
		// The store is closed on this normal path only; an exception skips straight to the
		// handlers.
		demoStore.closeRecordStore();

		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	return startDemo;
	}
//------------------------------------------------------------------------------
	public void setDemoCount(int count) {

		try {

			demoStore = RecordStore.openRecordStore("TheOtarieDemo", true);
			demoEnum = demoStore.enumerateRecords(null, this, true);

			// The field is updated even when the store holds no records, in which case nothing is
			// written.
			demoCounter = count;

			if (demoEnum.hasNextElement()) {
				int id = demoEnum.nextRecordId();
				// The first id returned is the date record, by the descending order, so it is
				// skipped and the counter's id is kept.
				id = demoEnum.nextRecordId();

				ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(bytesOut);
				try {
					dataOut.writeInt(count);
				} catch (IOException e) {
					System.out.println(e);
					e.printStackTrace();
				}
				byte[] byteRec = bytesOut.toByteArray();

				try {
					// setRecord replaces the counter in place, so its record id stays the same.
					demoStore.setRecord(id, byteRec, 0, byteRec.length);
				} catch (RecordStoreException e) {
					System.out.println(e);
					e.printStackTrace();
				}
			} //end if

			demoStore.closeRecordStore();

		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}

	}

//------------------------------------------------------------------------------
}
