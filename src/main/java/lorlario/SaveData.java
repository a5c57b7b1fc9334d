/*
 * Keeps player profiles, a score table and three one-byte flags in the "Settings" record store.
 * Each public method opens the store, reads or writes one record and closes it again, sharing one
 * static store reference. On an empty store openStore writes the layout: twelve default profiles,
 * then one score record, then flag records holding 1, 1 and 0, relying on record IDs given 1
 * upward in add order. So profiles use IDs 1..12, scores 13 and flags 14..16.
 */
package lorlario;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class SaveData
{
	private static RecordStore store = null;
	/**
	 * Sets both the profile and score entry counts and, through them, the score and flag record
	 * IDs of the store.
	 */
	public static final int slotCount = 12;
	
	private static byte[] serialize(Profile who)
	{
		// If encoding fails a single zero byte is stored, which loadProfile cannot parse, so that
		// slot then reads as a default Profile.
		byte[] data = {0};
		
		try 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			// Layout: writeUTF name (two-byte length plus modified UTF-8), then a four-byte
			// big-endian int.
			dos.writeUTF(who.name);
			dos.writeInt(who.value);
			dos.close();
			
			data = baos.toByteArray();
		} 
		catch (IOException ioe) 
		{
		}
		
		return data;
	}
	
	private static void openStore()
	{
		try
		{
			if(store == null)
				store = RecordStore.openRecordStore("Settings", true);

			// Defaults are written only when the store has no records; otherwise the existing
			// records are used as they are.
			if(store.getNumRecords() == 0)
			{
				byte[] data = serialize(new Profile());
				for (int i = 0; i != slotCount; i++)
				{
					store.addRecord(data, 0, data.length);
				}

				//Прозиция для рекордов
				byte[] scores = {0};
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        DataOutputStream dos = new DataOutputStream(baos);
		            
		        for(int i = 0; i != slotCount; i++)
		        {
		        	// Each default score entry is eight dashes with value 0.
		        	String dashes = "--------";
		        	int value = 0;
		        	dos.writeUTF(dashes);
		        	dos.writeInt(value);
		        }
		        
		        dos.close();
		        scores = baos.toByteArray();

				store.addRecord(scores, 0, scores.length);
				
				// Add order fixes which flag each getter and setter reaches.
				byte[] flagTwo = {1};
				store.addRecord(flagTwo, 0, flagTwo.length);
				store.addRecord(flagTwo, 0, flagTwo.length);
				
				byte[] flagThree = {0};
				store.addRecord(flagThree, 0, flagThree.length);
			}
		}
		catch(Exception e)
		{
			System.err.println(e.toString());
		}
	}
	
	public static Profile loadProfile(int slotNum)
	{
		openStore();
		Profile obj = new Profile();
		
		try
		{
			// slotNum is zero-based; a bad slot or unreadable data silently returns a default
			// Profile, or one with only the name read.
			byte[] data = store.getRecord(slotNum + 1);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			
			obj.name = dis.readUTF();
			obj.value = dis.readInt();
			dis.close();
		}
		catch(Exception e)
		{
		}
		
		closeStore();
		return obj;
	}
	
	public static void saveProfile(int slotNum, Profile who)
	{
		openStore();
		
		try
		{
			byte[] data = serialize(who);
			store.setRecord(slotNum + 1, data, 0, data.length);
		}
		catch(Exception e)
		{
			System.err.println(e.toString());
		}
		
		closeStore();
	}
	
	private static void closeStore()
	{
		try
		{
			if(store != null)
			{		    
				store.closeRecordStore();
				// Clearing the reference makes the next openStore reopen the store; every public
				// method pairs one open with one close.
				store = null;
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public static Vector loadScores()
	{
		openStore();
		Vector obj = new Vector();
		
		try
		{
			// The result alternates String name and Integer value, 24 elements for 12 entries; on
			// failure it holds only the pairs read so far.
			byte[] data = store.getRecord(slotCount + 1);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			
			for(int i = 0; i != slotCount; i++)
			{
				String name = dis.readUTF();
				Integer value = new Integer(dis.readInt());
				obj.addElement(name);
				obj.addElement(value);
			}
			
			dis.close();
		}
		catch(Exception e)
		{
		}
		
		closeStore();
		return obj;
	}
	
	public static void saveScores(Vector obj)
	{
		openStore();
		byte[] scores = {0};
		
		try 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			for(int i = 0; i != slotCount; i++)
			{
				// Expects the same alternating layout with at least 24 elements; a shorter vector
				// or wrong type throws an exception that is not caught here.
				String name = (String)obj.elementAt(i * 2);
				int value = ((Integer)obj.elementAt(i * 2 + 1)).intValue();
				
				dos.writeUTF(name);
				dos.writeInt(value);
			}
			
			dos.close();
			scores = baos.toByteArray();
		} 
		catch(IOException ioe) 
		{
		}

		try
		{
			// If encoding failed, the single zero byte is written instead.
			store.setRecord(slotCount + 1, scores, 0, scores.length);
		}
		catch(Exception e)
		{
			System.err.println(e.toString());
		}
		
		closeStore();
	}
	
	public static void setFlagOne(byte b)
	{
		openStore();
		byte[] data = {0};
		// Flag one is record 14; flags two and three use 15 and 16.
		data[0] = b;
		
		try 
		{
			store.setRecord(slotCount + 2, data, 0, data.length);
		} 
		catch(Exception e) 
		{
			System.err.println(e.toString());
		}
		
		closeStore();
	}
	
	public static byte getFlagOne()
	{
		openStore();
		byte res = 0;
		
		try
		{
			// Returns 0 when the record cannot be read or is empty.
			res = store.getRecord(slotCount + 2)[0];
		}
		catch(Exception e)
		{
		}
		
		closeStore();
		
		return res;
	}
	
	
	public static void setFlagTwo(byte b)
	{
		openStore();
		byte[] data = {0};
		data[0] = b;
		
		try 
		{
			store.setRecord(slotCount + 3, data, 0, data.length);
		} 
		catch(Exception e) 
		{
			System.err.println(e.toString());
		}
		
		closeStore();
	}
	
	public static byte getFlagTwo()
	{
		openStore();
		byte res = 0;
		
		try
		{
			res = store.getRecord(slotCount + 3)[0];
		}
		catch(Exception e)
		{
		}
		
		closeStore();
		
		return res;
	}
	
	public static void setFlagThree(byte b)
	{
		openStore();
		byte[] data = {0};
		data[0] = b;
		
		try 
		{
			store.setRecord(slotCount + 4, data, 0, data.length);
		} 
		catch(Exception e) 
		{
			System.err.println(e.toString());
		}
		
		closeStore();
	}
	
	public static byte getFlagThree()
	{
		openStore();
		byte res = 0;
		
		try
		{
			res = store.getRecord(slotCount + 4)[0];
		}
		catch(Exception e)
		{
		}
		
		closeStore();
		
		return res;
	}
}
