/*
 * Parses a comma-separated option string into one value slot per known option, and keeps every
 * unrecognised key=value token verbatim as advanced text. A static table of option descriptors,
 * with an index map built from both long and short names, drives the parsing. Callers read and
 * write slots by index through the table's order, and getOptions rebuilds the string from the
 * short names followed by the advanced text. Parsing happens only at construction, so later edits
 * go through the setters.
 */
package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class DbmlsyncExtendedOptions
{
	/**
	 * The first entry of each list is a single space; getOptions trims values, so a slot holding
	 * only that space is left out of the output.
	 */
	public static final String[] BOOLEAN_OPTIONS = { " ", "OFF", "ON" };
	public static final String[] LOCKTABLE_OPTIONS = { " ", "OFF", "ON", "SHARE", "EXCLUSIVE" };
	
	// Type 4 marks options chosen from a fixed list, type 2 free-form values.
	public static final DbmlsyncExtendedOptionData[] OPT10_DATA =
	{
		new DbmlsyncExtendedOptionData( "BufferDownload",         "bd",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "ConflictRetries",        "cr",  2, null              ),
		new DbmlsyncExtendedOptionData( "ContinueDownload",       "cd",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "DisablePolling",         "p",   4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "DownloadOnly",           "ds",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "DownloadReadSize",       "drs", 2, null              ),
		new DbmlsyncExtendedOptionData( "ErrorLogSendLimit",      "el",  2, null              ),
		new DbmlsyncExtendedOptionData( "FireTriggers",           "ft",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "HoverRescanThreshold",   "hrt", 2, null              ),
		new DbmlsyncExtendedOptionData( "IgnoreHookErrors",       "eh",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "IgnoreScheduling",       "isc", 4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "Increment",              "inc", 2, null              ),
		new DbmlsyncExtendedOptionData( "LockTables",             "lt",  4, LOCKTABLE_OPTIONS ),
		new DbmlsyncExtendedOptionData( "MirrorLogDirectory",     "mld", 2, null              ),
		new DbmlsyncExtendedOptionData( "NewMobiLinkPwd",         "mn",  2, null              ),
		new DbmlsyncExtendedOptionData( "NoSyncOnStartup",        "nss", 4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "OfflineDirectory",       "dir", 2, null              ),
		new DbmlsyncExtendedOptionData( "PollingPeriod",          "pp",  2, null              ),
		new DbmlsyncExtendedOptionData( "Schedule",               "sch", 2, null              ),
		new DbmlsyncExtendedOptionData( "SendColumnNames",        "scn", 4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "SendDownloadACK",        "sa",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "SendTriggers",           "st",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "TableOrder",             "tor", 2, null              ),
		new DbmlsyncExtendedOptionData( "TableOrderChecking",     "toc", 4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "UploadOnly",             "uo",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "VerboseHooks",           "vs",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "VerboseOptions",         "vo",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "VerboseRowCounts",       "vn",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "VerboseRowValues",       "vr",  4, BOOLEAN_OPTIONS  ),
		new DbmlsyncExtendedOptionData( "VerboseUpload",          "vu",  4, BOOLEAN_OPTIONS  )
	};
	
	/**
	 * Every per-instance array is sized by this count and indexed in the table's order, so
	 * reordering the table changes what each index means.
	 */
	public static final int NUM_OPT10 = OPT10_DATA.length;
	
	private static final Hashtable<String, Integer> OPT10_INDEXES = new Hashtable<String, Integer>( NUM_OPT10 );
	
	static
	{
		for( int i = 0; i < NUM_OPT10; ++i )
		{
			// Long and short names are both lowercased and map to the same index, which makes
			// lookup case-insensitive; a name repeated across entries would keep only the last
			// index put.
			OPT10_INDEXES.put( OPT10_DATA[i].getLongName().toLowerCase(), i );
			OPT10_INDEXES.put( OPT10_DATA[i].getShortName().toLowerCase(), i );
		}
	}
	
	private static final String STR_OPT_DELIMITER = ",";
	
	/**
	 * One slot per option; null means the option was not given.
	 */
	private String[] _options;
	
	private String _optionsAdvanced;
	private int _numOpt;
	private DbmlsyncExtendedOptionData[] _optionData;
	
	public DbmlsyncExtendedOptions( String opts )
	{
		_initOptions( opts );
	}
	
	/**
	 * Resets all slots and the advanced text before parsing, so any earlier values on this
	 * instance are lost.
	 */
	private void _initOptions( String opts )
	{
		// Known options are stored by index; everything else is kept as advanced options.
		
		StringBuilder advOptsSB = new StringBuilder();
		
		_options = new String[NUM_OPT10];
		
		_numOpt = NUM_OPT10;
		_optionData = OPT10_DATA;
		
		if( opts != null )
		{
			// Splits on every comma; StringTokenizer drops empty tokens, so ",,bd=on" yields just
			// one token.
			StringTokenizer st = new StringTokenizer( opts, STR_OPT_DELIMITER );
			
			String tok;
			int pos;
			
			while( st.hasMoreTokens() )
			{
				tok = st.nextToken();
				pos = tok.indexOf( '=' );
				
				// Skips tokens with no '=', with '=' first, or with '=' last; this test runs
				// before trimming, so "bd= " passes and ends with an empty value.
				if( pos == -1 || pos == 0 || pos == tok.length() - 1 )
				{
					continue;
				}
				
				String key = tok.substring( 0, pos ).trim();
				// The value is trimmed first and then loses one pair of enclosing single quotes,
				// so " 'x' " becomes x.
				String val = removeBoundingQuotes( tok.substring( pos + 1 ).trim() );
				
				Integer index;
				
				if( ( index = OPT10_INDEXES.get( key.toLowerCase() ) ) != null )
				{
					// This is a reference comparison with the shared list, so only on/off options
					// are uppercased; a LockTables value such as "share" is kept as typed.
					if( _optionData[index.intValue()].getOptions() == BOOLEAN_OPTIONS )
					{
						val = val.toUpperCase();
					}
					
					// A repeated option overwrites its earlier value, so "bd=on,bd=off" leaves
					// OFF.
					_options[index.intValue()] = val;
				}
				else
				{
					if( advOptsSB.length() > 0 )
					{
						advOptsSB.append( ',' );
					}
					
					// The raw token, untrimmed and with its quotes, is kept; "foo=1,bar=2" becomes
					// "foo=1,bar=2" again.
					advOptsSB.append( tok );
				}
			}
		}
		
		_optionsAdvanced = advOptsSB.toString();
	}
	
	private String removeBoundingQuotes( String value )
	{
		// Quotes go only when both ends are quotes and there are at least two characters, so "'x"
		// and a lone "'" stay as they are.
		if( value.length() >= 2 && ( value.charAt( 0 ) == '\'' ) && ( value.charAt( value.length() - 1 ) == '\'' ) )
		{
			value = value.substring( 1, value.length() - 1 );
		}
		
		return value;
	}
	
	public int getOptionCount()
	{
		return _numOpt;
	}
	
	public DbmlsyncExtendedOptionData getOptionData( int index )
	{
		return _optionData[index];
	}
	
	public String getOptionValue( int index )
	{
		String opt = _options[index];
		
		// An unset slot reads as an empty string, so callers cannot tell unset from explicitly
		// empty.
		if( opt == null )
		{
			opt = "";
		}
		
		return opt;
	}
	
	public void setOptionValue( int index, String value )
	{
		_options[index] = value;
	}

	public String getAdvancedOptions()
	{
		return _optionsAdvanced;
	}
	
	public void setAdvancedOptions( String advOpts )
	{
		_optionsAdvanced = advOpts;
	}
	
	/**
	 * Emits short-name=value pairs in table order, each followed by ", ", and then appends the
	 * advanced text as is.
	 */
	public String getOptions()
	{
		StringBuilder sb = new StringBuilder();
		
		String val;
		String trimmedVal;
		
		for( int i = 0; i < _numOpt; ++i )
		{
			// Blank or unset slots are skipped, and the value written is the trimmed one.
			if( ( val = _options[i] ) != null && ( trimmedVal = val.trim() ).length() > 0 )
			{
				sb.append( _optionData[i].getShortName() );
				sb.append( '=' );
				// Each value is passed to SQLAnyUtils.quote with a single quote as the quote
				// character and backslash as the escape character.
				sb.append( SQLAnyUtils.quote( trimmedVal, '\'', '\\', true, true ) );
				sb.append( ", " );
			}
		}
		
		sb.append( _optionsAdvanced );
		
		// Trim the trailing separator when no advanced options follow it.
		int len = sb.length();
		
		if( len == 0 )
		{
			return "";
		}
		else if( _optionsAdvanced != null && _optionsAdvanced.length() > 0 )
		{
			return sb.toString();
		}
		else
		{
			// Without advanced text the builder ends in ", ", and cutting two characters removes
			// it; for one set option, "bd=" plus its quoted value plus ", " loses those last two.
			return sb.substring( 0, len - 2 );
		}
	}
}
