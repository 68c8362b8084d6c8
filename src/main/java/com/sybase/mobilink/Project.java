/*
 * Keeps the in-memory model of one project directory: database connection entries, sync model
 * entries, groups with members, network shares, task entries backed by .mlt files, and remote
 * database names, each held in its own list. load() parses the project.mlp XML in that directory
 * with the inner SAX handler, which appends straight into these lists and registers connections
 * through addDatabase, so listeners added before loading get an added event per connection. save()
 * writes the lists back as XML and also writes every loaded task to its own file. Database add,
 * connect, disconnect and remove steps notify registered ProjectListener objects, and
 * releaseResources() is meant as the last call.
 */
package com.sybase.mobilink;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.logon.AbstractConnectionInfo;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.RemoteDBClass;
import ianywhere.ml.admin.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class Project 
{	
	/**
	 * The element and attribute names below are shared by save() and the SAX handler, so changing
	 * one string changes both what save() writes and what load() recognizes; elements under any
	 * other name are ignored on load.
	 */
	private static final String CONNECTION_ELEMENT = "connection";
	private static final String SYNCMODEL_ELEMENT = "syncmodel";
	private static final String TASK_ELEMENT = "task";
	private static final String NETWORKSHARE_ELEMENT = "networkshare";
	private static final String GROUP_ELEMENT = "group";
	private static final String GROUP_MEMBER_ELEMENT = "member";
	
	private static final String FILE_ATTR = "file";
	private static final String NAME_ATTR = "name";
	private static final String TYPE_ATTR = "type";
	private static final String PARMS_ATTR = "parms";
	private static final String DBTYPE_ATTR = "dbType";
	private static final String PATH_ATTR = "path";
	private static final String PUBLICATION_NAME_ATTR = "publicationName";
	private static final String SCRIPT_VERSION_ATTR = "scriptVersion";
	private static final String DESCRIPTION_ATTR = "description";
	private static final String SQL_ANYWHERE_DBTYPE = "sqlanywhere";
	private static final String ULTRALITE_DBTYPE = "ultralite";
	private static final String GENERIC_DBTYPE = "generic";
	private static final String REMOTE_DATABASE_NAME_ELEMENT = "remoteDatabaseName";
	
    private static final String DB_USER_ATTR = "dbUser";
    private static final String DB_VERSION_ATTR = "dbVersion";
    private static final String DB_PRODUCT_ATTR = "dbProduct";
    
	/**
	 * Task files live in the project directory, named after the task plus TASK_FILE_EXT; for
	 * example task "nightly" is stored as "nightly.mlt".
	 */
	static final String PROJECT_FILE_NAME = "project.mlp";
    static final String TASK_FILE_EXT = ".mlt";
    
    /**
     * Contains info about a Remote Database
     */
    public static class RemoteDatabaseInfo
    {
        /**
         * Defines possible values for the type a Remote Database Info
         */
        public static enum Type
        {
            SQLANYWHERE, ULTRALITE,
        }
        
        /**
         * Creates a new Remote Database Info
         */
        public RemoteDatabaseInfo(String name, Type type)
        {
            // The project's lookup methods match the name case-insensitively; the type decides
            // which remote type install() gives a newly created class.
            _name = name;
            _dbType = type;
        }

        /**
         * Gets this Remote Database Name
         */
        public String getName()
        {
            return _name;
        }
        
        /**
         * Gets the type of this Remote Database
         */
        public Type getType()
        {
            return _dbType;
        }
        
        /**
         * Returns a String representation of this object
         */
        @Override
        public String toString()
        {
            return _name;
        }
        
        /**
         * Installs this Remote Database Information into MobiLink
         */
        public RemoteDBClass install(Project.DatabaseInfo cdb) throws MLException
        {
            // Works on the consolidated side through cdb's AdminConn, which getAdminConn() returns
            // non-null only while cdb's database is connected; the assert states that
            // precondition.
            RemoteDBClass dbClass = null;
            
            AdminConn connection = cdb.getAdminConn();
            assert connection != null;
            
            try
            {
                // An existing class with this name is returned as found; its stored type is not
                // compared with _dbType.
                dbClass = Admin.getRemoteDBClass(connection, _name);
            }
            catch (AdminException e)   // add the db class if it was not found
            {
                // Only the not-found reason leads to creation; any other admin failure is rethrown
                // wrapped in MLException. SQLANYWHERE maps to the SA remote type, and any other
                // value, i.e. ULTRALITE, maps to UL.
                if (e.getReason() == AdminException.Reason.REMOTE_DB_CLASS_NOT_FOUND)
                {
                    dbClass = new RemoteDBClass();
                    dbClass.setName(_name);
                    if (_dbType == Type.SQLANYWHERE)
                    {
                        dbClass.setRemoteDBType(RemoteDBClass.RemoteDBType.SA);
                    }
                    else
                    {
                        dbClass.setRemoteDBType(RemoteDBClass.RemoteDBType.UL);
                    }
                    
                    try
                    {
                        Admin.addRemoteDBClass(connection, dbClass);
                    }
                    catch (AdminException ae)
                    {
                        throw new MLException(ae);
                    }
                    
                    try
                    {
                        // The new class is committed on the consolidated JDBC connection right
                        // after it is added; a commit failure is wrapped in MLException after the
                        // add has already been sent.
                        cdb.getDatabase().getConnection().commit();
                    }
                    catch (SQLException se)
                    {
                        throw new MLException(se);
                    }
                }
                else
                {
                	throw new MLException(e);
                }
            }
            
            return dbClass;
        }

        private String _name;
        private Type _dbType;
    }
    
	/**
	 * Pairs a task's .mlt file with its Task object, which is read lazily: the Task may be null
	 * until getTask() loads it from the file, and saveTask() writes it back only once it is
	 * loaded.
	 */
	public static class TaskInfo
	{	
        public TaskInfo(File f, Task t)
        {
            _file = f;
            _task = t;
            String fname = f.getName();
            String ext = ".mlt";
            // The name is the file name minus the extension: "nightly.mlt" gives "nightly", while
            // "nightly.txt" keeps its full name "nightly.txt".
            if (fname.endsWith(ext))
                _name = fname.substring(0, fname.length() - ext.length());
            else
                _name = fname;
        }
        
        /**
         * The copy shares the same Task object, so edits made through the copy are seen through
         * the original.
         */
        public TaskInfo(TaskInfo orig)
        {
            _task = orig._task;
            _name = orig._name;
            _file = orig._file;
        }
        
        /**
         * Keeps the name and Task but points at another file; nothing is written to newFile here.
         */
        public TaskInfo(TaskInfo orig, File newFile)
        {
            _task = orig._task;
            _name = orig._name;
            _file = newFile;
        }
        
		public String getName()
		{
			return _name;
		}
		
		/**
		 * Renames the .mlt file within its current folder and updates _file and _name only on
		 * success; if renameTo fails, the method returns false and this entry is unchanged. For
		 * example, renaming "a" to "b" moves a.mlt to b.mlt. The Task is loaded first if needed so
		 * the name stored inside it matches, and a load failure throws after the file has already
		 * been renamed.
		 */
		public boolean setName(String newName) throws MLException
		{
		    if (_name.equals(newName))
		    	return true;  // name has not changed
		    
		    // rename file
		    File newFile = new File (_file.getParent(), newName + TASK_FILE_EXT);
		    boolean done = _file.renameTo(newFile);
		    if (done)
		    {
		    	_file = newFile;
		    	_name = newName;
		    	
		    	if (_task == null)
		    	{
		    		getTask();
		    	}
		    	if (_task != null)
		    	{
		    		_task.setName(newName);
		    	}
		    }
		    
		    return done;
		}
		
        public File getFile()
        {
            return _file;
        }
		
        public String getDescription() throws MLException
        {
            return getTask().getDescription();
        }
        
        public void setDescription(String description) throws MLException
        {
            getTask().setDescription(description);
        }
        
        public String getSchedule() throws MLException
        {
            return getTask().getRemoteEvent();
        }
        
        public void setSchedule(String schedule) throws MLException
        {
            getTask().setRemoteEvent(schedule);
        }
        
        /**
         * Loads the Task on first use and caches it. A failed load is wrapped in MLException and
         * leaves _task null, so the next call reads the file again. getDescription,
         * setDescription, getSchedule and setSchedule all go through here, so each can throw on
         * first access.
         */
        public Task getTask() throws MLException
        {
            if (_task == null)
            {
                // load the task
                try
                {
                    _task = Admin.loadTask(_file.getPath());
                }
                catch (Exception e)
                {
                    throw new MLException(e);
                }
            }
            
            return _task;
        }
        
        /**
         * Lets Project.save() write back only tasks that have actually been opened, so untouched
         * task files stay as they are on disk.
         */
        boolean isLoaded()
        {
        	return _task != null;
        }
        
        /**
         * Does nothing while the Task was never loaded. Unchecked exceptions pass through
         * unchanged and checked ones are wrapped in MLException.
         */
        public void saveTask() throws MLException
        {
            if (_task != null)
            {
                try
                {
                    Admin.saveTask(_file.getPath(), _task);
                }
                catch (Exception e)
                {
                    if (e instanceof RuntimeException)
                    {
                        throw (RuntimeException) e;
                    }
                    else
                    {
                        throw new MLException(e);
                    }
                }
            }
        }
                
        private Task _task;
        private String _name;
        private File _file;
	}

	/**
	 * Holds one sync model entry of the project file. The file is kept as a bare file name without
	 * a folder, and Project reads and renames the private fields directly.
	 */
	public static class SyncModelInfo
	{
		/**
		 * Entries made by addSyncModel carry null publication name, script version and
		 * description, which save() omits. Entries read by load() carry "" for missing values,
		 * which save() writes as empty attributes.
		 */
		SyncModelInfo(String name, String file, String publicationName,
			String scriptVersion, String description)
		{
			_name = name;
			_file = file;
			_publicationName = publicationName;
			_scriptVersion = scriptVersion;
			_description = description;
		}
			
		public String getName()
		{
			return _name;
		}
		
		public String getFile()
		{
			return _file;
		}
		
		public String getPublicationName()
		{
			return _publicationName;
		}
		
		public String getScriptVersion()
		{
			return _scriptVersion;
		}
		
		public String getDescription()
		{
			return _description;
		}
		
		private String _name;
		private String _file;
		private String _publicationName;
		private String _scriptVersion;
		private String _description;
	}
	
    /**
     * One consolidated database entry: its connection settings from the project file, the live
     * Database object, an AdminConn built from that Database while it is connected, and the user,
     * product and version details.
     */
    public static class DatabaseInfo
    {
    	/**
    	 * Package-private: entries are made through Project.addDatabase, which sets the stored
    	 * user, product and version after this constructor and so overwrites anything the
    	 * constructor derived from a connected database.
    	 */
    	DatabaseInfo(String name, AbstractConnectionInfo connInfo, 
    			     String description, Database database)
    	{
    		_name = name;
    		_connectionInfo = connInfo;
    		_description = description;
    		_database = database;
    		setAdminConnectionFromDatabase(database);	// sets the admin connection and database details
    	}
    	
    	public String getName()
    	{
    		return _name;
    	}
    	
    	public void setName(String name)
    	{
    		_name = name;
    	}
    	
    	public AbstractConnectionInfo getConnectionInfo()
    	{
    		return _connectionInfo;
    	}
    	
    	public void setConnectionInfo(AbstractConnectionInfo connectionInfo)
    	{
    		_connectionInfo = connectionInfo;
    	}
    	
    	public Database getDatabase()
    	{
    		return _database;
    	}
    	
    	/**
    	 * Replacing the Database always rebuilds the AdminConn: a connected database gives a fresh
    	 * one plus live version, product and user values, and an unconnected one clears it.
    	 */
    	void setDatabase(Database database)
    	{
    		_database = database;
    		setAdminConnectionFromDatabase(database);
    	}
    	
    	public String getDescription()
    	{
    		return _description;
    	}
    	
    	public void setDescription(String description)
    	{
    		_description = description;
    	}
    	
    	/**
    	 * Built on demand: when no AdminConn is cached and the database is connected, one is
    	 * created here, so callers see null only when the database is absent or disconnected. A
    	 * cached one is returned as is, which is why disconnecting must clear it.
    	 */
    	public AdminConn getAdminConn()
    	{
    		if (_adminConnection == null)
			{
				// Try to get an AdminConn from the database
				if (_database != null && _database.isConnected())
				{
					setAdminConnectionFromDatabase(_database);
				}
			}
    		
    		return _adminConnection;
    	}
        
        /**
         * Called after disconnecting so the next getAdminConn() rebuilds from a live connection
         * instead of returning the one tied to the closed connection.
         */
        void clearAdminConn()
        {
            _adminConnection = null;
        }

    	public String toString()
    	{
    		return _name;
    	}
    	
    	public String getDatabaseVersion()
    	{
    		return _databaseVersion;
    	}
    	
    	public String getDatabaseProduct()
    	{
    		return _databaseProduct;
    	}
    	
    	public String getDatabaseProductForDisplay()
    	{
    		return getDatabaseProductForDisplay(_databaseProduct);
    	}
    	
    	/**
    	 * Uses an exact, case-sensitive match: only the one product name tested below is replaced,
    	 * and null or any other name is returned unchanged.
    	 */
    	public static String getDatabaseProductForDisplay(String productName)
    	{ 
    		String uiName = productName;
    		
    		if (productName != null)
    		{
                if (productName.equals("SQL Server"))
                {
				    // "SQL Server" is displayed as Adaptive Server Enterprise
                    uiName = "Adaptive Server Enterprise";
                }
    		}
     		
    		return uiName; 
    	}
    	
    	public String getDatabaseUser()
    	{
    		return _databaseUser;
    	}
    	
    	void setDatabaseVersion(String databaseVersion)
    	{
    		_databaseVersion = databaseVersion;
    	}
    	
    	void setDatabaseProduct(String databaseProduct)
    	{
    		_databaseProduct = databaseProduct;
    	}
    	
    	void setDatabaseUser(String databaseUser)
    	{
    		_databaseUser = databaseUser;
    	}

		/**
		 * Translates the database's numeric product type to the AdminConn type and refreshes
		 * version, product and user from the live connection. With a null or unconnected database
		 * the AdminConn becomes null, but the stored details are kept.
		 */
		private void setAdminConnectionFromDatabase(Database db)
		{
			if (db != null && db.isConnected())
			{
				Connection conn = db.getConnection();
				AdminConn.DBType dbType;
				// The Admin API expects as part of the AdminConn class the database type:
				// SA - SQL Anywhere
    			// MSS - Microsoft SQL Server
    			// ASE - Adaptive Server Enterprise
    			// DB2 - IBM DB2
    			// ORA - Oracle
    			// MYS - MySQL
    			// IQ - Sybase IQ
    			switch (db.getProductType())
    			{
    				case 1:	// SQL Anywhere
    				{
    					dbType = AdminConn.DBType.SA;
    					break;
    				}
    				case 2:	// Adaptive Server Enterprise
    				{
    					dbType = AdminConn.DBType.ASE;
    					break;
    				}
    				case 4:	// Microsoft SQL Server
    				{
    					dbType = AdminConn.DBType.MSS;
    					break;
    				}
    				case 8:	// Sybase IQ
    				{
    					dbType = AdminConn.DBType.IQ;
    					break;
    				}
    				case 5:	// DB2
    				case 6:
    				{
    					dbType = AdminConn.DBType.DB2;
    					break;
    				}
    				case 3:	// Oracle
    				{
    					dbType = AdminConn.DBType.ORA;
    					break;
    				}
    				case 7:	// MySQL
    				{
    					dbType = AdminConn.DBType.MYS;
    					break;
    				}
    				// For a product type with no mapping, this fails the assertion when assertions
    				// are enabled; otherwise it returns and leaves the AdminConn and the stored
    				// details as they were.
    				default:
    				{
    					assert(false) : "Unhandled consolidated database type: " + db.getProductType(); // no error handling possible here
    					return;
    				}
    			}
    			
    			_adminConnection = Admin.newAdminConnection(conn, dbType);
    			
    			// These live values replace the ones read from the project file, so the next
    			// save() writes what the connected server reports.
    			_databaseVersion = db.getProductVersion();
    			_databaseProduct = db.getProductName();
    			_databaseUser = db.getUserName();
			}
			else
			{
				_adminConnection = null;
			}
		}
    	
    	private String _name;
    	private AbstractConnectionInfo _connectionInfo;
    	private Database _database;
    	private String _description;
    	private AdminConn _adminConnection;
    	private String _databaseVersion;
    	private String _databaseProduct;
    	private String _databaseUser;
    }
    
	/**
	 * A named group and the member names listed under it in the project file, kept in file order.
	 */
	public static class GroupInfo
	{
		public GroupInfo(String name, String description)
		{
			assert name != null;
			
			_name = name;
			_description = description;
			_members = new ArrayList<Project.GroupMember>();
		}
		
		/**
		 * The member list is a new list, so adding to the copy leaves the original's list alone,
		 * but the GroupMember objects themselves are shared.
		 */
		public GroupInfo(GroupInfo orig)
		{
			_name = orig._name;
			_description = orig._description;
			_members = new ArrayList<Project.GroupMember>();
			_members.addAll(orig._members);
		}
		
		public String getName()
		{
			return _name;
		}
		
		public void setName(String name)
		{
			_name = name;
		}
		
		public String getDescription()
		{
			return _description;
		}
		
		public void setDescription(String description)
		{
			_description = description;
		}
		
		/**
		 * Used by the SAX handler to attach members to the most recently read group.
		 */
		void add(GroupMember member)
		{
			_members.add(member);
		}
		
		/**
		 * Returns the live list, not a copy; changes made through it go straight into this group
		 * and into the next save().
		 */
		public ArrayList<GroupMember> getMembers()
		{
			return _members;
		}
		
		private String _name;
		private String _description;
		private ArrayList<GroupMember> _members;
	}
	
	/**
	 * A member name inside a group; the name is checked for null only when assertions are enabled.
	 */
	public static class GroupMember
	{
		public GroupMember(String name)
		{
			assert name != null;
			
			_name = name;
		}
		
		public String getName()
		{
			return _name;
		}
		
		private String _name;
	}
    
    /**
     * Set only by a load() that parsed the whole file, or by setIsLoaded() for a project built in
     * memory.
     */
    private boolean _isLoaded = false;
    /**
     * The project's folder: its last path component is the project name, and project.mlp and all
     * .mlt task files are resolved against it.
     */
    private File _directory;
    private ArrayList<NetworkShare> _networkShares;
    private ArrayList<SyncModelInfo> _syncModelInfos;
    private ArrayList<GroupInfo> _groups;
    private ArrayList<DatabaseInfo> _databases;
    private ArrayList<TaskInfo> _tasks;
    /**
     * Not cleared by releaseResources(), unlike the other lists.
     */
    private ArrayList<RemoteDatabaseInfo> _remoteDatabases;
    private ArrayList<ProjectListener> _projectListeners;
    
    /**
     * Starts with all lists empty and not loaded; nothing is read from the directory until load()
     * is called.
     */
    public Project(File directory)
    {
    	_directory = directory;
    	_networkShares = new ArrayList<NetworkShare>();
		_syncModelInfos = new ArrayList<SyncModelInfo>();
		_groups = new ArrayList<Project.GroupInfo>();
		_databases = new ArrayList<DatabaseInfo>();
		_tasks = new ArrayList<TaskInfo>();
		_remoteDatabases = new ArrayList<RemoteDatabaseInfo>();
		_projectListeners = new ArrayList<ProjectListener>();
    }
    
    /**
     * Clears and releases the project's lists and listeners
     */
    void releaseResources()
    {
    	// After this call, any method that walks one of the nulled lists, such as getTasks() or
    	// save(), throws NullPointerException, so only the remote database name methods still
    	// work.
    	if (_networkShares != null)
    	{
    		_networkShares.clear();
    		_networkShares = null;
    	}
    	if (_syncModelInfos != null)
    	{
    		_syncModelInfos.clear();
    		_syncModelInfos = null;
    	}
    	if (_groups != null)
    	{
    		_groups.clear();
    		_groups = null;
    	}
    	if (_databases != null)
    	{
    		_databases.clear();
    		_databases = null;
    	}
    	if (_tasks != null)
    	{
    		_tasks.clear();
    		_tasks = null;
    	}
    	// Note: _remoteDatabases is kept
    	if (_projectListeners != null)
    	{
    		_projectListeners.clear();
    		_projectListeners = null;
    	}
    }
    
    /**
     * The name is the directory's last path component, so a project in folder "/work/sales" is
     * called "sales".
     */
    public String getName()
    {
    	return _directory.getName();
    }
    
    public boolean isLoaded()
    {
    	return _isLoaded;
    }
    
    public void setIsLoaded()
    {
    	_isLoaded = true;
    }
    
    public File getDirectory()
    {
    	return _directory;
    }
    
    public File getProjectFile()
    {
    	return new File(_directory, PROJECT_FILE_NAME);
    }
    
    /**
     * When assertions are enabled, the new folder must be absolute. Files already on disk are not
     * moved, and task entries keep the full paths of their existing files.
     */
    void setDirectory(File directory)
    {
    	assert directory.isAbsolute();
    	_directory = directory;
    }
    
    /**
     * Returns a snapshot array, so adding or removing shares afterwards does not change an array
     * already handed out. getSyncModels, getGroups, getDatabases, getTasks and
     * getRemoteDatabaseNames behave the same way.
     */
    public NetworkShare[] getNetworkShares()
    {
    	NetworkShare[] result = new NetworkShare[_networkShares.size()];
    	_networkShares.toArray(result);
    	return result;
    }
    
    /**
     * Rejects a null share, one with a null name or path, and a name already used by another
     * share. The comparison is case-sensitive, so "Data" and "data" can coexist.
     */
    public void addNetworkShare(NetworkShare networkShare)
    {
    	if (networkShare == null || networkShare.getName() == null || networkShare.getPath() == null)
    		throw new IllegalArgumentException("networkShare cannot be null or empty");

    	if (isNetworkShareNameUsed(networkShare.getName()))
    		throw new IllegalArgumentException("duplicate name");
    	
    	_networkShares.add(networkShare);
    }
    
    /**
     * Stops at the first share whose name equals the argument exactly; a null argument matches
     * nothing and gives false.
     */
    public boolean isNetworkShareNameUsed(String name)
    {
    	boolean done = false;
    	for (NetworkShare networkShare : _networkShares)
    	{
    		done = networkShare.getName().equals(name);
    		if (done)
    			break;
    	}
    	
    	return done;
    }
    
    public void removeNetworkShare(NetworkShare networkShare)
    {
    	_networkShares.remove(networkShare);
    }
    
    /**
     * Keeps only the file's last name component, so File "/models/orders" is stored as "orders".
     * No duplicate check is made, so the same file can be listed twice.
     */
    public void addSyncModel(String name, File file)
    {   	
    	if (name == null || name.isEmpty() )
    		throw new IllegalArgumentException("name cannot be empty");
    	
    	if (file == null)
    		throw new IllegalArgumentException("file cannot be empty");

    	SyncModelInfo syncModel = new SyncModelInfo(name, file.getName(), null, null, null);
    	_syncModelInfos.add(syncModel);
    }
    
    /**
     * Matches on file name only, so entries from different folders with the same name cannot be
     * told apart. Only the first match is removed, and the loop stops right after the removal so
     * the for-each iterator is not advanced over the changed list.
     */
    public void removeSyncModel(File file)
    {
    	for (SyncModelInfo m : _syncModelInfos)
    	{
    		if (m.getFile().equals(file.getName()))
    		{
    			_syncModelInfos.remove(m);
    			break;
    		}
    	}
    }
    
    /**
     * Unlike removal, this renames every entry whose file name matches.
     */
    public void renameSyncModel(File file, String name)
    {
    	for (SyncModelInfo m : _syncModelInfos)
    	{
    		if (m.getFile().equals(file.getName()))
    			m._name = name;
    	}
    }
    
    public SyncModelInfo[] getSyncModels()
    {
    	SyncModelInfo[] result = new SyncModelInfo[_syncModelInfos.size()];
    	_syncModelInfos.toArray(result);
    	return result;
    }
    
    public GroupInfo[] getGroups()
    {
    	GroupInfo[] result = new GroupInfo[_groups.size()];
    	_groups.toArray(result);
    	return result;
    }
    
    /**
     * Uses an exact, case-sensitive comparison, unlike task and remote database names.
     */
    public boolean isGroupNameUsed(String name)
    {
    	boolean done = false;
    	for (int i = 0; i < _groups.size(); i++)
    	{
    		if (_groups.get(i).getName().equals(name))
    		{
    			done = true;
    			break;
    		}
    	}
    	
    	return done;
    }
    
    /**
     * Does not check for a duplicate name; callers use isGroupNameUsed first.
     */
    public void addGroup(GroupInfo group)
    {
    	_groups.add(group);
    }
    
    /**
     * Removes only the first group with that exact name.
     */
    public void removeGroup(String groupName)
    {
    	for (int i = 0; i < _groups.size(); i++)
    	{
    		if (_groups.get(i).getName().equals(groupName))
    		{
    			_groups.remove(i);
    			break;
    		}
    	}
    }
    
    public DatabaseInfo[] getDatabases()
    {
    	DatabaseInfo[] result = new DatabaseInfo[_databases.size()];
    	_databases.toArray(result);
    	return result;    	
    }
    
    /**
     * The name must not be null, because it is the receiver of equals; a missing entry gives null.
     */
    public DatabaseInfo findDatabase(String name)
    {
    	for (DatabaseInfo cdb : _databases)
    	{
    		if (name.equals(cdb.getName()))
    			return cdb;
    	}
    	
    	return null;
    }
    
    /**
     * Compares Database objects by identity, so an entry is found only through the very object it
     * holds.
     */
    public DatabaseInfo getDatabaseInfo(Database db)
    {
    	DatabaseInfo result = null;
    	
    	if (db == null)
    	{
    		throw new IllegalArgumentException("database cannot be null");
    	}
    	
    	for (DatabaseInfo cdb : _databases)
    	{
    		if (cdb.getDatabase() == db)
    		{
    			result = cdb;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Builds a new Database from the name alone, without opening a JDBC connection, and stores the
     * user, product and version exactly as given before adding the entry and firing
     * consolidatedDatabaseAdded. Names are not checked for duplicates.
     */
    public DatabaseInfo addDatabase(String name, AbstractConnectionInfo connInfo,
    	String description, String databaseUser, String databaseProduct, String databaseVersion)
    {
    	if (name == null || name.isEmpty())
    		throw new IllegalArgumentException("name cannot be empty");

    	if (connInfo == null)
    		throw new IllegalArgumentException("connection information cannot be empty");
    	
		Database db = new Database(name);
		
		DatabaseInfo cdb = new DatabaseInfo(name, connInfo, description, db);
		cdb.setDatabaseProduct(databaseProduct);
		cdb.setDatabaseVersion(databaseVersion);
		cdb.setDatabaseUser(databaseUser);
        _databases.add(cdb);
        
        fireConsolidatedDatabaseAdded(cdb);
		
        return cdb;
    }

    /**
     * Does nothing when db belongs to no entry. A connected database is disconnected first, so
     * listeners get a disconnected event before the removed event.
     */
    public void removeDatabase(Database db)
    {
    	DatabaseInfo cdb = getDatabaseInfo(db);
    	
        if (cdb != null)
        {
            if (db.isConnected())
            {
        	    db.disconnect();
        	    fireConsolidatedDatabaseDisconnected(cdb);
            }
            _databases.remove(cdb);
            
            fireConsolidatedDatabaseRemoved(cdb);
        }
    }
    
    /**
     * Unlike the overload above, this does not check that cdb is in the project, so the removed
     * event fires even when nothing was removed. cdb's Database must be non-null.
     */
    public void removeDatabase(DatabaseInfo cdb)
    {
        Database db = cdb.getDatabase();
        if (db.isConnected())
        {
    	    db.disconnect();
    	    fireConsolidatedDatabaseDisconnected(cdb);
        }
        _databases.remove(cdb);
        
        fireConsolidatedDatabaseRemoved(cdb);
    }
    
    /**
     * Opens a new JDBC connection from the stored connection settings and wraps it in a new
     * Database, which setDatabase installs together with a fresh AdminConn and live server
     * details. Unchecked exceptions pass through as they are; others, including connect failures,
     * become MLException, and then no connected event fires.
     */
    public void reconnectDatabase(DatabaseInfo cdb) throws MLException
    {
        assert cdb != null;
        
        // create a new Database object and connect it
    	AbstractConnectionInfo connInfo = cdb.getConnectionInfo();
    	
        try
        {
            Connection conn = JDBCDrivers.connect(connInfo);
            try
            {   
                // Auto-commit is requested but not required; if the driver refuses, the connection
                // keeps its own setting.
                conn.setAutoCommit(true);      // enable auto-commit
            }
            catch (SQLException e)
            {
                // ignore, use the auto commit value provided for the connection
            }
            
            cdb.setDatabase(MLConnection.createDatabaseFromConnection(conn, true, connInfo));
            fireConsolidatedDatabaseConnected(cdb);
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException)
            {
                throw (RuntimeException) e;
            }
            else
            {
                throw new MLException(e);
            }
        }
    }
        
    /**
     * Does nothing for an entry without a Database.
     */
    public void disconnectConsolidatedDatabase(DatabaseInfo cdb)
    {
        Database db = cdb.getDatabase();
        if (db != null)
        {
            db.disconnect();
            cdb.clearAdminConn();    // n.b. must clear out AdminConn
            
            fireConsolidatedDatabaseDisconnected(cdb);
        }
    }

    public TaskInfo[] getTasks()
    {
        TaskInfo[] result = new TaskInfo[_tasks.size()];
        _tasks.toArray(result);
        return result;
    }
       
    /**
     * Uses an exact, case-sensitive match, while isTaskNameUsed ignores case: with a task
     * "Nightly", getTask("nightly") returns null, yet isTaskNameUsed("nightly") is true.
     */
    public TaskInfo getTask(String name)
    {
        TaskInfo tInfo = null;
        for (int i = 0; i < _tasks.size(); i++)
        {
            TaskInfo ti = _tasks.get(i);
            if (ti.getName().equals(name))
            {
                tInfo = ti;
                break;
            }
        }
        
        return tInfo;
    }
    
    /**
     * Loads every task not yet loaded to read its remote class name, so all of them are written
     * back by the next save(). Tasks whose file cannot be read are skipped, and the name
     * comparison is case-sensitive.
     */
    public ArrayList<TaskInfo> getTasksByRemoteDatabaseClassName(String rdbName) 
    {
    	ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
    	
    	for (TaskInfo ti : _tasks)
    	{
            try
			{
				Task t = ti.getTask();
				String rdbClassName = t.getRemoteDBClassName();
	            if (rdbClassName != null && rdbClassName.equals(rdbName))
	            {
	            	list.add(ti);
	            }
			} catch (MLException e)
			{
				// do nothing, just skip the task
			}
    	}
    	
    	return list;
	}
    
    /**
     * Ignores case and scans the whole list; a null name gives false.
     */
    public boolean isTaskNameUsed(String taskName)
    {
    	boolean done = false;
    	for (TaskInfo taskInfo : _tasks)
    	{
    		if (taskInfo.getName().equalsIgnoreCase(taskName))
    		{
    			done = true;
    		}
    	}
    	
    	return done;
    }
    
    /**
     * Returns null when the name is already taken, ignoring case. Otherwise the new task is
     * written to its .mlt file at once, so the file exists even if the project is never saved, and
     * the entry starts out loaded.
     */
    public TaskInfo addTask(String name) throws MLException
    {
        // see if name is already used
    	if (isTaskNameUsed(name))
    		return null;

        // create the file and task
        File file = new File(_directory, name + TASK_FILE_EXT);
        Task task = Admin.newTask();
        task.setName(name);
        
        try
        {
        	Admin.saveTask(file.getPath(), task);
        }
        catch (AdminException e)
        {
        	throw new MLException(e);
        }
        
        // create the TaskInfo
        TaskInfo tInfo = new TaskInfo(file, task);
        
        // add the new TaskInfo to the list of tasks
        _tasks.add(tInfo);
        
        return tInfo;
    }
    
    /**
     * Returns null when the name is taken. The source file is loaded first, so an unreadable file
     * throws before anything is copied; it is then copied into the project folder as name plus
     * TASK_FILE_EXT, and the entry is pointed at the copy. The entry's name still comes from the
     * source file, so setName then applies the new name and sets the name inside the Task. If the
     * source was already called name.mlt, setName returns at once and the Task keeps the name
     * stored in the file.
     */
    public TaskInfo importTask(File taskFile, String name) throws MLException
    {
        // see if name is already used
    	if (isTaskNameUsed(name))
    		return null;
    	
    	TaskInfo tInfo;
    	
        // Create a TaskInfo from taskFile, based on the file's content only. On this step, no name setting yet.
        try
        {
        	tInfo = new TaskInfo(taskFile, null);
            tInfo.getTask();   // make sure task is loaded
        }
        catch (MLException e)
        {
            throw e;
        }
        
        // Copy the task file to the MobiLink project task list
        File destFile = new File(_directory, name + TASK_FILE_EXT);
        
        try
        {
            FileSystemObject.copyFile(destFile, taskFile);
        }
        catch (IOException e)
        {
        	throw new MLException(e);
        }
        
        // set the destination file
        tInfo._file = destFile;
        
        // with TaskInfo existing and valid, set its name and thus also its Task Name
        try
        {
            tInfo.setName(name);
        }
        catch (MLException e)
        {
        	throw e;
        }
        
        _tasks.add(tInfo);           
        return tInfo;
    }
    
    /**
     * Deletes the task's file from disk at once, without waiting for save(), and drops only the
     * first entry whose name matches exactly.
     */
    public void removeTask(String name)
    {
        for (int i = 0; i < _tasks.size(); i++)
        {
            TaskInfo ti = _tasks.get(i);
            if (ti.getName().equals(name))
            {
                File tf = ti.getFile();
                if (tf.exists() && tf.isFile())
                {
                    tf.delete();
                }
                _tasks.remove(i);
                break;
            }
        }
    }
    
    public RemoteDatabaseInfo[] getRemoteDatabaseNames()
    {
        RemoteDatabaseInfo[] result = new RemoteDatabaseInfo[_remoteDatabases.size()];
        _remoteDatabases.toArray(result);
        return result;
    }
    
    /**
     * No duplicate check is made here; isRemoteDatabaseNameUsed is the case-insensitive test to
     * run before adding.
     */
    public RemoteDatabaseInfo addRemoteDatabaseName(String dbName, RemoteDatabaseInfo.Type dbType)
    {
    	RemoteDatabaseInfo rdbInfo = new RemoteDatabaseInfo(dbName, dbType);
        _remoteDatabases.add(rdbInfo);
        return rdbInfo;
    }
    
    public boolean isRemoteDatabaseNameUsed(String name)
    {
        boolean done = false;
        for (RemoteDatabaseInfo rdbInfo : _remoteDatabases)
        {
        	if (rdbInfo.getName().equalsIgnoreCase(name))
        	{
        		done = true;
        		break;
        	}
        }
          
        return done;
    }
    
    /**
     * Ignores case and returns the first match, or null when none is found.
     */
    public RemoteDatabaseInfo getRemoteDatabaseInfo(String remoteDatabaseName)
    {
      RemoteDatabaseInfo dbInfo = null;
      for (RemoteDatabaseInfo rdbInfo : _remoteDatabases)
      {
        if (rdbInfo.getName().equalsIgnoreCase(remoteDatabaseName))
        {
          dbInfo = rdbInfo;
          break;
        }
      }
      
      return dbInfo;
    }
    
    public void removeRemoteDatabaseName(RemoteDatabaseInfo dbInfo)
    {
    	_remoteDatabases.remove(dbInfo);
    }

    /**
     * Reads project.mlp as UTF-8 and lets the handler append to the lists. Only network shares are
     * cleared first, so calling load() on a project that already holds connections, tasks or
     * groups adds to them. A missing file gives the IOException from opening it, SAX and parser
     * setup failures are wrapped in IOException, and _isLoaded stays false in all these cases.
     */
    public void load() throws IOException
    {
        BufferedReader reader = null;
        try
        {
	        File projectFile = new File(_directory, PROJECT_FILE_NAME);
	        
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // the project file needs no external entities
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        SAXParser parser = factory.newSAXParser();
	        reader = new BufferedReader(new InputStreamReader(new FileInputStream(projectFile), "utf-8"));
	        ProjectSAXHandler handler = new ProjectSAXHandler();
	        parser.parse(new InputSource(reader), handler);
	        
	        // Reached only after the whole document has been parsed.
	        _isLoaded = true;
	        
        }
        catch (SAXException e)
        {
        	throw new IOException(e);
        }
        catch (ParserConfigurationException e)
        {
        	throw new IOException(e);
        }
        catch (UnsupportedEncodingException e)
        {
			// With assertions disabled, this case returns normally and the project stays marked as
			// not loaded.
			assert (false) : "utf-8 encoding is not supported";
		}
        finally
        {
        	if (reader != null)
        	{
        		try
				{
					reader.close();
				} catch (IOException e)
				{
					// ignore
				}
        	}
        }
    }
    
    private DatabaseInfo openConnection(
    	String name, String type, String parms, String description)
    {
        AbstractConnectionInfo connInfo = null;
        Connection conn = null;
        Database db = null;
    	
        if (type.equalsIgnoreCase(SQL_ANYWHERE_DBTYPE))
        {
            connInfo = new ASAConnectionInfo(parms);
        }
        else
        {
            connInfo = new GenericConnectionInfo();
            connInfo.deserialize(parms);
        }
        
        try {
            conn = JDBCDrivers.connect(connInfo);
        } catch (Exception e)
        {
            if (e instanceof RuntimeException)
            {
                throw (RuntimeException)e;
            }
        }
        
        if (conn == null)
        {
        	db = new Database(name);
        }
        else
        {
	        try
	        {
	        	db = MLConnection.createDatabaseFromConnection(conn, true, connInfo);
	        }
	        catch (MLException e)
	        {
	            return null;
	        }
        }
        
		DatabaseInfo cdb = new DatabaseInfo(name, connInfo, description, db);
	    _databases.add(cdb);
        
        return cdb; 
    }

    /**
     * Creates the project folder if needed and rewrites project.mlp from scratch in UTF-8, in this
     * order: connections, sync models, network shares, groups, tasks, remote database names.
     * Loaded tasks are saved to their .mlt files during the task pass. If one fails, an
     * IOException stops the writing there; the writer is still closed, so the file keeps only the
     * elements written before that point.
     */
    public void save() throws IOException
    {
        BufferedWriter writer = null;
    	try
        {
    		// mkdir creates only the last folder level and returns false when it already exists,
    		// which is ignored. A missing parent folder shows up as the FileNotFoundException from
    		// opening the file below.
    		_directory.mkdir();   // will just fail if folder already exists
    		
            File file = new File(_directory, PROJECT_FILE_NAME);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            writer.newLine();
            writer.write("<project>");
            writer.newLine();
            
            // write <connection> element for each Database object
            String dbtype;
            for (DatabaseInfo cdb : _databases)
            {
            	AbstractConnectionInfo connInfo = cdb.getConnectionInfo();
            	 
                // Connection type code 99 is written as GENERIC_DBTYPE and any other code as
                // SQL_ANYWHERE_DBTYPE, the two values the loader accepts.
                if (connInfo.getDatabaseType() == 99)	// generic connection
                {
                    dbtype = GENERIC_DBTYPE;
                }
                else
                {
                    dbtype = SQL_ANYWHERE_DBTYPE;
                }
                
                // write connection elements, optional attributes need null check: done in writeElement()
                writeElement(writer, CONNECTION_ELEMENT, DBTYPE_ATTR, dbtype, 
                             NAME_ATTR, cdb.getName(), PARMS_ATTR, connInfo.serialize(), 
                             DESCRIPTION_ATTR, cdb.getDescription(), DB_USER_ATTR, cdb.getDatabaseUser(), 
                             DB_PRODUCT_ATTR, cdb.getDatabaseProduct(), DB_VERSION_ATTR, cdb.getDatabaseVersion());
            }
            
            // write <syncmodel> element for each Sync Model
            for (SyncModelInfo smInfo : _syncModelInfos)
            {
                writeElement(writer, SYNCMODEL_ELEMENT, 
		                NAME_ATTR, smInfo._name, 
		                FILE_ATTR, smInfo._file,
		                PUBLICATION_NAME_ATTR, smInfo._publicationName,
		                SCRIPT_VERSION_ATTR, smInfo._scriptVersion,
		                DESCRIPTION_ATTR, smInfo._description);
            }
            
            // write <networkshare> element for each Network Share
            for (NetworkShare networkShare : _networkShares)
            {
                writeElement(writer, NETWORKSHARE_ELEMENT, 
                        NAME_ATTR, networkShare.getName(),
                        PATH_ATTR, networkShare.getPath());
            	
            }
            
            // write <group> elements, each with its members
            for (GroupInfo groupInfo : _groups)
            {
                // Groups are the only element with children, so they are written by hand instead
                // of through writeElement. Unlike writeElement output, they get no leading indent,
                // and an empty description is left out as well as a null one.
                writer.write("<");
                writer.write(GROUP_ELEMENT);
                writer.write(" ");
                writer.write(NAME_ATTR + "=");
                writeEscapedQuotedString(writer, groupInfo.getName());
                
                String description = groupInfo.getDescription();
                if (description != null && !description.isEmpty())
                {
                    writer.write(" ");
                	writer.write(DESCRIPTION_ATTR + "=");
                    writeEscapedQuotedString(writer, description);
                }
                
                writer.write(">");
                writer.newLine();
                
                // Members are written between the start and end tags, but the loader attaches each
                // member to the latest group in document order, so this order is what keeps
                // members with their group.
                for (GroupMember groupMember : groupInfo.getMembers())
                {
	                writeElement(writer, GROUP_MEMBER_ELEMENT,
	                        NAME_ATTR, groupMember.getName());
                }
                
                writer.write("</");
                writer.write(GROUP_ELEMENT);
                writer.write(">");
                writer.newLine();
            }
            
            // write <task> element for each Task
            for (TaskInfo ti : _tasks)
            {
                // Only the name goes into the project file; the task's content lives in its own
                // .mlt file in the same folder.
                writeElement(writer, TASK_ELEMENT, NAME_ATTR, ti.getName());
                
                // save all loaded task objects to file
                try
                {
                    // Unloaded tasks are skipped because their files already hold their content.
                    if (ti.isLoaded())
                    {
                        ti.saveTask();
                    }
                }
                catch (MLException e)
                {
                    throw new IOException("Could not save project", e);
                }
            }
            
            // write <remoteDatabaseName> element for each Remote Database Name
            for (RemoteDatabaseInfo remoteDatabaseInfo : _remoteDatabases)
            {
            	// The type is written as the enum constant name, e.g. SQLANYWHERE, which is the
            	// exact, case-sensitive form the loader accepts.
            	writeElement(writer, REMOTE_DATABASE_NAME_ELEMENT,
            			NAME_ATTR, remoteDatabaseInfo.getName(),
            			TYPE_ATTR, remoteDatabaseInfo.getType().toString());
			}
  
            writer.write("</project>");
            writer.newLine();
            writer.flush();
        }
        catch (UnsupportedEncodingException e)
        {
			assert (false) : "utf-8 encoding is not supported";
	    }  
        finally
        {
        	if (writer != null)
        	{
        		try
				{
					writer.close();       // may throw IOException
				} catch (IOException e)
				{
					// ignore
				}
        	}
        }
    }
       
    /**
     * attrs holds name/value pairs, so it must have an even length. A pair whose value is null is
     * skipped, while an empty value is written as name="". For example, writeElement(w, "task",
     * "name", "a<b") writes the line  <task name="a&lt;b"/> with two leading spaces.
     */
    private void writeElement(BufferedWriter writer, String eltName, String... attrs) throws IOException
    {
        writer.write("  ");
        writer.write("<");
        writer.write(eltName);
        
        for (int i = 0; i < attrs.length; i += 2)
        {
        	if (attrs[i+1] != null)
        	{
				writer.write(' ');
				writer.write(attrs[i]);
				writer.write("=");
				writeEscapedQuotedString(writer, attrs[i+1]);
        	}
        }
        
        writer.write("/>");
        writer.newLine();
    }
    
    /**
     * Writes value in double quotes with the five XML special characters replaced by entities, so
     * R&D "x" is written as "R&amp;D &quot;x&quot;". value must not be null.
     */
    private void writeEscapedQuotedString(BufferedWriter writer, String value) throws IOException
    {
        writer.write('"');
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (ch == '&')
            {
                writer.write("&amp;");
            }
            else if (ch == '<')
            {
                writer.write("&lt;");
            }
            else if (ch == '>')
            {
                writer.write("&gt;");
            }
            else if (ch == '\'')
            {
                writer.write("&apos;");
            }
            else if (ch == '"')
            {
                writer.write("&quot;");
            }
            else
            {
                writer.write(ch);
            }
        }
        writer.write('"');
    }
       
    /**
     * Inner, non-static handler: it fills the enclosing project's lists directly and goes through
     * addDatabase, so connection events reach the project's listeners during parsing. Elements are
     * recognized by qualified name only, and any unknown element, or a known one lacking a
     * required attribute, is ignored.
     */
    class ProjectSAXHandler extends DefaultHandler
    {
        // parser problems are ignored
        @Override
        public void warning(SAXParseException e) throws SAXException
        {
        }

        @Override
        public void error(SAXParseException e) throws SAXException
        {
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException
        {
        }

        /**
         * Network shares are the only list emptied at the start of a parse.
         */
        @Override
        public void startDocument() 
        {
            _networkShares.clear();
        }

        @Override
        public void startElement(String uri, String lname, String qname, Attributes attrs)
        {
            // A connection needs a non-empty name and parms, and a dbType equal, ignoring case, to
            // SQL_ANYWHERE_DBTYPE or GENERIC_DBTYPE; otherwise the element is dropped. addDatabase
            // only builds the entry, and this handler opens no JDBC connection.
            if (qname.equals(CONNECTION_ELEMENT))
            {
                // name
            	String name = attrs.getValue(NAME_ATTR);
                if (name == null || name.isEmpty())
                    return;

                // parms
                String parms = attrs.getValue(PARMS_ATTR);
                if (parms == null || parms.isEmpty())
                    return;
                
                // driver type
                String dbType = attrs.getValue(DBTYPE_ATTR);
                if (dbType == null || dbType.isEmpty())
                	return;
                if (!dbType.equalsIgnoreCase(SQL_ANYWHERE_DBTYPE) 
                	&& !dbType.equalsIgnoreCase(GENERIC_DBTYPE))
                {
                	return;
                }
                
                // description
                String description = attrs.getValue(DESCRIPTION_ATTR);
                
                // database user, product, and product version information
                String databaseUser = attrs.getValue(DB_USER_ATTR);
                String databaseProduct = attrs.getValue(DB_PRODUCT_ATTR);
                String databaseVersion = attrs.getValue(DB_VERSION_ATTR);
                
                AbstractConnectionInfo connInfo;
                // SQL_ANYWHERE_DBTYPE parms go to the ASAConnectionInfo constructor, while generic
                // parms are restored through deserialize, matching serialize() in save().
                if (dbType.equalsIgnoreCase(SQL_ANYWHERE_DBTYPE))
                {
                    connInfo = new ASAConnectionInfo(parms);
                }
                else // generic type
                {
                    connInfo = new GenericConnectionInfo();
                    connInfo.deserialize(parms);
                }
                
                addDatabase(name, connInfo, description, databaseUser, databaseProduct, databaseVersion);
            }
            else if (qname.equals(SYNCMODEL_ELEMENT))
            {
                String smName = attrs.getValue(NAME_ATTR);
                if (smName == null || smName.isEmpty())
                    return;

                String smFile = attrs.getValue(FILE_ATTR);
                if (smFile == null || smFile.isEmpty())
                    return;
                // Strips any folder, so "sub/orders" becomes "orders" and entries always name a
                // file by name alone, as addSyncModel stores them.
                smFile = new File(smFile).getName();    // make sure this is the file name only, no path
                
                String publicationName = attrs.getValue(PUBLICATION_NAME_ATTR);
                // Missing or empty optional attributes become "", never null.
                if(publicationName == null || publicationName.isEmpty())
                	publicationName = "";
                
                String scriptVersion = attrs.getValue(SCRIPT_VERSION_ATTR);
                if(scriptVersion == null || scriptVersion.isEmpty())
                	scriptVersion = "";
                
                String description = attrs.getValue(DESCRIPTION_ATTR);
                if(description == null || description.isEmpty())
                	description = "";
                
                SyncModelInfo smli = new SyncModelInfo(smName, smFile, publicationName, scriptVersion, description);
                _syncModelInfos.add(smli);
            }
            else if (qname.equals(TASK_ELEMENT))
            {
                String ename = attrs.getValue(NAME_ATTR);
                if (ename == null || ename.isEmpty())
                    return;
                
                // A task element whose .mlt file is missing from the project folder is dropped, so
                // deleting a task file removes the task on the next load. The entry is created
                // unloaded, and its file is read only on the first getTask().
                File fname = new File(_directory, ename + TASK_FILE_EXT);
                if (!fname.exists() || !fname.isFile())
                    return;
                
                TaskInfo tInfo = new TaskInfo(fname, null);
                _tasks.add(tInfo);
            }
            else if (qname.equals(NETWORKSHARE_ELEMENT))
            {
                String path = attrs.getValue(PATH_ATTR);
                if (path == null || path.isEmpty())
                    return;
                
                String networkShareName = attrs.getValue(NAME_ATTR);
                if (networkShareName == null || networkShareName.isEmpty())
                    return;
                
                // Both path and name are required; unlike addNetworkShare, no duplicate-name check
                // is made here.
                NetworkShare networkShare = new NetworkShare(networkShareName, new File(path));
				_networkShares.add(networkShare);
            }
            else if (qname.equals(GROUP_ELEMENT))
            {
                String groupName = attrs.getValue(NAME_ATTR);
                if (groupName == null || groupName.isEmpty())
                    return;
                
                String descriptionString = attrs.getValue(DESCRIPTION_ATTR);
                
    			// Duplicate group names are not checked here either.
    			_groups.add(new GroupInfo(groupName, descriptionString));
            }
            else if (qname.equals(GROUP_MEMBER_ELEMENT))
            {
                String memberName = attrs.getValue(NAME_ATTR);
                if (memberName == null || memberName.isEmpty())
                    return;
                
                // Members are attached in document order to the last group started, whether or not
                // they sit inside its element, and a member before any group is dropped. For
                // example, group A, member x, group B, member y puts x in A and y in B.
                if (_groups.size() == 0)    // ignore member if it has no matching group
                	return;
                
                GroupInfo groupInfo = _groups.get(_groups.size() - 1);
                groupInfo.add(new GroupMember(memberName));
            }
            else if (qname.equals(REMOTE_DATABASE_NAME_ELEMENT))
            {
                String remoteDatabaseName = attrs.getValue(NAME_ATTR);
                if (remoteDatabaseName == null || remoteDatabaseName.isEmpty())
                    return;
                
                String remoteDatabaseType = attrs.getValue(TYPE_ATTR);
                if (remoteDatabaseType == null || remoteDatabaseType.isEmpty())
                	return;
                
                RemoteDatabaseInfo.Type type;
                try
                {
                	// Enum.valueOf is exact and case-sensitive: "ULTRALITE" is accepted, while
                	// "ultralite" throws and the element is skipped.
                	type = Enum.valueOf(RemoteDatabaseInfo.Type.class, remoteDatabaseType);
                }
                catch (IllegalArgumentException e)
                {
                    // Not a valid enum value, skip to next element
                	return;
                }
                
				_remoteDatabases.add(new RemoteDatabaseInfo(remoteDatabaseName, type));
            }
        }
        
        private String dbg_attributesToString(Attributes attrs)
        {
        	StringBuilder s = new StringBuilder();
        	s.append("(");
        	
        	int n = attrs.getLength();
        	for (int i = 0; i < n; i++)
        	{
        		if (i > 0)
        		{
        			s.append(",");
        		}
        		s.append(attrs.getQName(i));
        		s.append("=");
        		s.append(attrs.getValue(i));
        	}
        	
        	s.append(")");
        	return s.toString();
        }
    }
    
    // Project events
    
    public static class ProjectEvent
    {
    	/**
    	 * Package-private: events are made only by the fire methods of Project.
    	 */
    	ProjectEvent(Project project, DatabaseInfo dbInfo)
    	{
    		_project = project;
    		_dbInfo = dbInfo;
    	}
    	
    	public DatabaseInfo getDatabaseInfo()
    	{
    		return _dbInfo;
    	}
    	
    	public Project getProject()
    	{
    		return _project;
    	}
    	
    	private Project _project;
    	private DatabaseInfo _dbInfo;
    }
    
    /**
     * Project itself raises the added, connected, disconnected and removed events; the modified,
     * agents, users and remote database events are raised only when other code calls the public
     * fire methods.
     */
    public interface ProjectListener
    {
    	public void consolidatedDatabaseAdded(ProjectEvent event);
    	public void consolidatedDatabaseConnected(ProjectEvent event);
    	public void consolidatedDatabaseDisconnected(ProjectEvent event);
    	public void consolidatedDatabaseRemoved(ProjectEvent event);
    	public void consolidatedDatabaseModified(ProjectEvent event);
    	public void agentsAddedOrRemoved(ProjectEvent event);
        public void usersAddedOrRemoved(ProjectEvent event);
        public void remoteDatabasesAddedOrRemoved(ProjectEvent event);
    }
    
    /**
     * No duplicate check is made, so a listener added twice is called twice per event.
     */
    public void addProjectListener(ProjectListener listener)
    {
    	_projectListeners.add(listener);
    }
    
    public void removeProjectListener(ProjectListener listener)
    {
    	_projectListeners.remove(listener);
    }
    
    /**
     * Each fire method iterates over an array copy of the listener list, so a listener may add or
     * remove listeners while being notified without disturbing the loop; a listener removed this
     * way still gets the current event. One event object is created on the first listener and
     * shared by all of them, and none is created when there are no listeners.
     */
    private void fireConsolidatedDatabaseAdded(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).consolidatedDatabaseAdded(event);
    	}
    }
    
    /**
     * Public so callers that change a database entry can notify listeners themselves.
     */
    public void fireConsolidatedDatabaseModified(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).consolidatedDatabaseModified(event);
    	}
    }
    
    private void fireConsolidatedDatabaseRemoved(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).consolidatedDatabaseRemoved(event);
    	}
    }
    
    private void fireConsolidatedDatabaseConnected(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).consolidatedDatabaseConnected(event);
    	}
    }
    
    private void fireConsolidatedDatabaseDisconnected(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).consolidatedDatabaseDisconnected(event);
    	}
    }
    
    public void fireAgentsAddedOrRemoved(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).agentsAddedOrRemoved(event);
    	}
    }
    
    public void fireUsersAddedOrRemoved(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).usersAddedOrRemoved(event);
    	}
    }
    
    public void fireRemoteDatabasesAddedOrRemoved(DatabaseInfo dbInfo)
    {
    	ProjectEvent event = null;
    	Object[] listeners = _projectListeners.toArray();
    	for (int i = 0; i < listeners.length; i++)
    	{
    		if (event == null)
    		{
    			event = new ProjectEvent(this, dbInfo);
    		}
			((ProjectListener) listeners[i]).remoteDatabasesAddedOrRemoved(event);
    	}
    }	
    
    private static boolean dbgEnabled()
    {
    	return false;
    }
}
