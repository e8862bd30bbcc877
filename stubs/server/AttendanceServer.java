/*
 * Each POST to the service path is handled the same way: its ServiceValue field is read from a
 * form or multipart body, parsed as JSON, and dispatched on the ServiceType taken from the query
 * string, while holding the server's lock. The reply is always HTTP 200 with a JSON object that
 * ends with ResultCode and ResultMessage; a parse or handling exception clears any partial reply
 * and reports the invalid-request code. Registering a company or authenticating a manager stores a
 * random session id that points to that company and manager. Every other service type must send a
 * known CompanySessionID, or it gets the expired code. Uploaded photo parts are kept under
 * /photo/N paths, which take their numbers from the same counter as record indexes, and the second
 * handler serves them back. getUrl reads the bound port, so with port 0 it shows the port the
 * system chose once the constructor has returned.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the attendance service the app calls (POST /Attendance/Service.php?ServiceType=...), which
 * cannot be had here: a small working replacement, written from the app's request classes, that keeps
 * companies, managers, members, attendance, sessions and uploaded photos in memory and serves the photos
 * back at /photo/N. It listens on 127.0.0.1 only.
 * Start: java -cp target/classes server.AttendanceServer 8099, then run the app with
 * -Dtappcard.server=http://127.0.0.1:8099. Tests use new AttendanceServer(0), start(), getUrl(), stop().
 * A company it registers is TRIAL; no request changes that, only setCompanyStatus called from Java.
 */
public class AttendanceServer
{
	static final String OK = "0000", DENIED = "-9911", INVALID = "-9923", EXPIRED = "-9993";
	static final String[] COMPANY = { "CompanyIndex", "CompanyType", "CompanyName", "CompanyNumber", "CompanyAddress" };
	static final String[] MANAGER = { "ManagerIndex", "ManagerName", "ManagerPhone", "ManagerID", "ManagerType", "ManagerPhoto", "ManagerAuthenticationCode", "ManagerPassword", "ManagerGCMID" };
	static final String[] MEMBER = { "MemberIndex", "MemberName", "MemberNumber", "MemberPhone", "MemberTel", "MemberEmail", "MemberAuthenticationCode", "MemberPhoto" };

	static class Company
	{
		final Map<String, String> info = new HashMap<>();
		final List<Map<String, String>> managers = new ArrayList<>(), members = new ArrayList<>(), attendance = new ArrayList<>();
	}

	static class Session
	{
		final Company company;
		final Map<String, String> manager;

		Session( Company company, Map<String, String> manager )
		{
			this.company = company;
			this.manager = manager;
		}
	}

	private final HttpServer http;
	private final List<Company> companies = new ArrayList<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, byte[]> photos = new HashMap<>();
	private int nextIndex = 1;

	public AttendanceServer( int port ) throws IOException
	{
		http = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
		http.createContext( "/Attendance/Service.php", this::service );
		http.createContext( "/photo/", this::photo );
	}

	public static void main( String[] args ) throws IOException
	{
		AttendanceServer server = new AttendanceServer( Integer.parseInt( args[0] ) );
		server.start();
		System.out.println( "Attendance stub server at " + server.getUrl() );
	}

	public void start()
	{
		http.start();
	}

	public void stop()
	{
		http.stop( 0 );
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The licence state of the session's company (TRIAL, GENUINE, SUSPENSION, NONE): a Java call only. */
	public synchronized void setCompanyStatus( String sessionId, String status )
	{
		sessions.get( sessionId ).company.info.put( "CompanyStatus", status );
	}

	private void service( HttpExchange exchange ) throws IOException
	{
		Map<String, Object> reply = new LinkedHashMap<>();
		String code;
		try
		{
			String query = exchange.getRequestURI().getRawQuery();
			Map<String, byte[]> parts = parts( exchange.getRequestHeaders().getFirst( "Content-Type" ), exchange.getRequestBody().readAllBytes() );
			byte[] value = parts.get( "ServiceValue" );
			Object request = value == null ? null : parse( new String( value, UTF_8 ), new int[1] );
			synchronized( this )
			{
				code = request instanceof Map && query != null ? handle( query.replaceFirst( ".*ServiceType=([^&]*).*", "$1" ), (Map<String, Object>) request, parts, reply ) : INVALID;
			}
		} catch( RuntimeException e ) {
			reply.clear();
			code = INVALID;
		}
		reply.put( "ResultCode", code );
		reply.put( "ResultMessage", code.equals( OK ) ? "Success" : code.equals( EXPIRED ) ? "Session expired" : code.equals( DENIED ) ? "No matching manager" : "Invalid request" );
		send( exchange, 200, "application/json; charset=utf-8", write( reply ).getBytes( UTF_8 ) );
	}

	private String handle( String type, Map<String, Object> q, Map<String, byte[]> parts, Map<String, Object> r )
	{
		if( type.equals( "CompanyRegiste" ) )
		{
			if( text( q, "CompanyName" ).isEmpty() )
				return INVALID;
			Company company = new Company();
			company.info.putAll( record( q, COMPANY ) );
			company.info.put( "CompanyStatus", "TRIAL" );
			Map<String, String> manager = record( q, MANAGER );
			manager.put( "ManagerType", "SUPERVISOR" );
			company.managers.add( manager );
			companies.add( company );
			r.put( "CompanySessionID", login( company, manager ) );
			return OK;
		}
		if( type.equals( "CompanyAuthentication" ) )
		{
			String id = text( q, "ManagerID" ), card = text( q, "ManagerAuthenticationCode" ), gcm = text( q, "ManagerGCMID" );
			String by = !id.isEmpty() ? "ID" : !card.isEmpty() ? "CARD" : !gcm.isEmpty() ? "GCMID" : null;
			if( by == null )
				return INVALID;
			for( Company company : companies )
				for( Map<String, String> m : company.managers )
					if( by.equals( "ID" ) ? id.equals( m.get( "ManagerID" ) ) && text( q, "ManagerPassword" ).equals( m.get( "ManagerPassword" ) )
							: by.equals( "CARD" ) ? card.equals( m.get( "ManagerAuthenticationCode" ) ) : gcm.equals( m.get( "ManagerGCMID" ) ) )
					{
						r.put( "CompanySessionID", login( company, m ) );
						copy( m, r, "ManagerIndex", "ManagerName", "ManagerType" );
						r.put( "CompanyStatus", company.info.get( "CompanyStatus" ) );
						r.put( "AuthenticationType", by );
						return OK;
					}
			return DENIED;
		}
		Session session = sessions.get( text( q, "CompanySessionID" ) );
		if( session == null )
			return EXPIRED;
		Company company = session.company;
		switch( type )
		{
		case "CompanySearch":
			copy( company.info, r, "CompanyStatus", "CompanyType", "CompanyName", "CompanyNumber", "CompanyAddress" );
			copy( session.manager, r, "ManagerIndex", "ManagerName", "ManagerPhone", "ManagerID", "ManagerType", "ManagerAuthenticationCode" );
			return OK;
		case "CompanyModification":
			copy( q, company.info, COMPANY );
			copy( q, session.manager, "ManagerGCMID", "ManagerAuthenticationCode" );
			return OK;
		case "CompanyDelete":
			companies.remove( company );
			sessions.values().removeIf( s -> s.company == company );
			return OK;
		case "ManagerRegiste":
		case "MemberRegiste":
			boolean isManager = type.startsWith( "Manager" );
			String[] keys = isManager ? MANAGER : MEMBER;
			if( text( q, keys[1] ).isEmpty() )
				return INVALID;
			Map<String, String> added = record( q, keys );
			if( isManager )
				added.put( "ManagerType", "MANAGER" );
			photo( parts, type.replace( "Registe", "Photo" ), added );
			( isManager ? company.managers : company.members ).add( added );
			r.put( keys[0], added.get( keys[0] ) );
			return OK;
		case "ManagerModification":
		case "MemberModification":
			keys = type.startsWith( "Manager" ) ? MANAGER : MEMBER;
			Map<String, String> found = find( type.startsWith( "Manager" ) ? company.managers : company.members, keys[0], text( q, keys[0] ) );
			if( found == null )
				return INVALID;
			copy( q, found, keys );
			photo( parts, type.replace( "Modification", "Photo" ), found );
			return OK;
		case "ManagerDelete":
		case "MemberDelete":
			String kind = type.replace( "Delete", "" );
			List<Map<String, String>> list = kind.equals( "Manager" ) ? company.managers : company.members;
			if( !( q.get( kind ) instanceof List ) )
				return INVALID;
			for( Object item : (List<?>) q.get( kind ) )
				list.remove( find( list, kind + "Index", text( (Map<String, Object>) item, kind + "Index" ) ) );
			return OK;
		case "ManagerSearch":
			List<Object> managers = new ArrayList<>();
			for( Map<String, String> m : company.managers )
				managers.add( copy( m, new LinkedHashMap<>(), "ManagerIndex", "ManagerName", "ManagerPhone", "ManagerID", "ManagerType", "ManagerPhoto", "ManagerAuthenticationCode" ) );
			r.put( "Manager", managers );
			return OK;
		case "MemberSearch":
			List<Object> members = new ArrayList<>();
			for( Map<String, String> m : company.members )
			{
				Map<String, Object> out = copy( m, new LinkedHashMap<>(), MEMBER );
				Map<String, String> last = Map.of( "AttendanceType", "NONE", "AttendanceDate", "", "AttendanceTime", "", "AuthenticationType", "" );
				for( Map<String, String> a : company.attendance )
					if( a.get( "MemberIndex" ).equals( m.get( "MemberIndex" ) ) )
						last = a;
				out.put( "MemberStatus", last.get( "AttendanceType" ) );
				out.put( "MemberAttendanceDate", last.get( "AttendanceDate" ) );
				out.put( "MemberAttendanceTime", last.get( "AttendanceTime" ) );
				out.put( "AuthenticationType", last.get( "AuthenticationType" ) );
				members.add( out );
			}
			r.put( "Member", members );
			return OK;
		case "Attendance":
			String number = text( q, "MemberNumber" );
			Map<String, String> member = number.isEmpty() ? find( company.members, "MemberAuthenticationCode", text( q, "MemberAuthenticationCode" ) ) : find( company.members, "MemberNumber", number );
			if( member == null || text( q, "AttendanceType" ).isEmpty() )
				return INVALID;
			Date now = new Date();
			Map<String, String> entry = new HashMap<>();
			entry.put( "MemberIndex", member.get( "MemberIndex" ) );
			entry.put( "AttendanceType", text( q, "AttendanceType" ) );
			entry.put( "AttendanceDate", new SimpleDateFormat( "yyyyMMdd" ).format( now ) );
			entry.put( "AttendanceTime", new SimpleDateFormat( "HHmmss" ).format( now ) );
			entry.put( "AuthenticationType", number.isEmpty() ? "CARD" : "NUMBER" );
			entry.put( "AttendancePhoto", "" );
			photo( parts, "AttendancePhoto", entry );
			company.attendance.add( entry );
			r.put( "MemberIndex", member.get( "MemberIndex" ) );
			return OK;
		case "AttendanceSearch":
			String index = text( q, "MemberIndex" ), from = text( q, "AttendanceStartDate" ), to = text( q, "AttendanceEndDate" );
			if( index.isEmpty() )
				return INVALID;
			List<Object> history = new ArrayList<>();
			for( Map<String, String> a : company.attendance )
			{
				String day = a.get( "AttendanceDate" ).substring( 2 );
				if( a.get( "MemberIndex" ).equals( index ) && ( from.isEmpty() || day.compareTo( from ) >= 0 ) && ( to.isEmpty() || day.compareTo( to ) <= 0 ) )
					history.add( 0, copy( a, new LinkedHashMap<>(), "AttendanceDate", "AttendanceTime", "AttendanceType", "AttendancePhoto", "AuthenticationType" ) );
			}
			r.put( "Attendance", history );
			return OK;
		}
		return INVALID;
	}

	private String login( Company company, Map<String, String> manager )
	{
		String id = UUID.randomUUID().toString();
		sessions.put( id, new Session( company, manager ) );
		return id;
	}

	/** A new record with every key (empty when the request leaves it out), the first key a fresh index. */
	private Map<String, String> record( Map<String, Object> q, String[] keys )
	{
		Map<String, String> record = new HashMap<>();
		for( String key : keys )
			record.put( key, "" );
		copy( q, record, keys );
		record.put( keys[0], String.valueOf( nextIndex++ ) );
		return record;
	}

	private void photo( Map<String, byte[]> parts, String name, Map<String, String> record )
	{
		if( parts.containsKey( name ) )
		{
			String path = "/photo/" + nextIndex++;
			photos.put( path, parts.get( name ) );
			record.put( name, getUrl() + path );
		}
	}

	private void photo( HttpExchange exchange ) throws IOException
	{
		byte[] data;
		synchronized( this )
		{
			data = photos.get( exchange.getRequestURI().getPath() );
		}
		send( exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data );
	}

	private static void send( HttpExchange exchange, int status, String type, byte[] body ) throws IOException
	{
		exchange.getResponseHeaders().set( "Content-Type", type );
		exchange.sendResponseHeaders( status, body.length == 0 ? -1 : body.length );
		try( OutputStream out = exchange.getResponseBody() )
		{
			out.write( body );
		}
	}

	/** Copies the keys the source holds as text; the others are left as they are. */
	private static <T> Map<String, T> copy( Map<String, ?> from, Map<String, T> to, String... keys )
	{
		for( String key : keys )
			if( from.get( key ) instanceof String )
				to.put( key, (T) from.get( key ) );
		return to;
	}

	private static Map<String, String> find( List<Map<String, String>> records, String key, String value )
	{
		for( Map<String, String> record : records )
			if( !value.isEmpty() && value.equals( record.get( key ) ) )
				return record;
		return null;
	}

	private static String text( Map<String, Object> q, String key )
	{
		return q.get( key ) instanceof String ? (String) q.get( key ) : "";
	}

	/** Form fields, or multipart parts by name, as bytes. */
	static Map<String, byte[]> parts( String contentType, byte[] body )
	{
		Map<String, byte[]> parts = new HashMap<>();
		String text = new String( body, ISO_8859_1 );
		if( contentType != null && contentType.startsWith( "multipart/" ) )
		{
			String boundary = "--" + contentType.replaceFirst( ".*boundary=\"?([^\";]+)\"?.*", "$1" );
			for( String part : text.split( Pattern.quote( boundary ) ) )
			{
				int head = part.indexOf( "\r\n\r\n" );
				Matcher name = Pattern.compile( "; name=\"([^\"]*)\"" ).matcher( part );
				if( head >= 0 && name.find() && name.start() < head )
					parts.put( name.group( 1 ), part.substring( head + 4, part.length() - 2 ).getBytes( ISO_8859_1 ) );
			}
		}
		else
		{
			for( String pair : text.split( "&" ) )
				if( pair.indexOf( '=' ) > 0 )
					parts.put( URLDecoder.decode( pair.substring( 0, pair.indexOf( '=' ) ), UTF_8 ), URLDecoder.decode( pair.substring( pair.indexOf( '=' ) + 1 ), UTF_8 ).getBytes( UTF_8 ) );
		}
		return parts;
	}

	/** A small JSON reader: objects, arrays and strings; other values are kept as their text. */
	static Object parse( String s, int[] at )
	{
		char c = skip( s, at );
		if( c == '{' || c == '[' )
		{
			Map<String, Object> map = new LinkedHashMap<>();
			List<Object> list = new ArrayList<>();
			at[0]++;
			while( skip( s, at ) != ( c == '{' ? '}' : ']' ) )
			{
				if( c == '{' )
				{
					String key = (String) parse( s, at );
					skip( s, at );
					at[0]++;
					map.put( key, parse( s, at ) );
				}
				else
					list.add( parse( s, at ) );
				if( skip( s, at ) == ',' )
					at[0]++;
			}
			at[0]++;
			return c == '{' ? map : list;
		}
		if( c == '"' )
		{
			StringBuilder text = new StringBuilder();
			for( char d; ( d = s.charAt( ++at[0] ) ) != '"'; )
			{
				if( d == '\\' )
				{
					d = s.charAt( ++at[0] );
					if( d == 'u' )
					{
						d = (char) Integer.parseInt( s.substring( at[0] + 1, at[0] + 5 ), 16 );
						at[0] += 4;
					}
					else if( "bfnrt".indexOf( d ) >= 0 )
						d = "\b\f\n\r\t".charAt( "bfnrt".indexOf( d ) );
				}
				text.append( d );
			}
			at[0]++;
			return text.toString();
		}
		int start = at[0];
		while( at[0] < s.length() && ",}] \t\r\n".indexOf( s.charAt( at[0] ) ) < 0 )
			at[0]++;
		return s.substring( start, at[0] );
	}

	private static char skip( String s, int[] at )
	{
		while( Character.isWhitespace( s.charAt( at[0] ) ) )
			at[0]++;
		return s.charAt( at[0] );
	}

	static String write( Object value )
	{
		if( value instanceof Map || value instanceof List )
		{
			StringJoiner out = value instanceof Map ? new StringJoiner( ",", "{", "}" ) : new StringJoiner( ",", "[", "]" );
			if( value instanceof Map )
				for( Map.Entry<?, ?> e : ( (Map<?, ?>) value ).entrySet() )
					out.add( write( e.getKey() ) + ":" + write( e.getValue() ) );
			else
				for( Object item : (List<?>) value )
					out.add( write( item ) );
			return out.toString();
		}
		StringBuilder out = new StringBuilder( "\"" );
		for( char c : String.valueOf( value ).toCharArray() )
			out.append( c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format( "\\u%04x", (int) c ) : String.valueOf( c ) );
		return out.append( '"' ).toString();
	}
}
