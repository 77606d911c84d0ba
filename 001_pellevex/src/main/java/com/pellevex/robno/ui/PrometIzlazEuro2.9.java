package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Frame for an outgoing document with a currency name and rate.
 */
public class PrometIzlazEuro2 extends PrometFrame {


	private int sifras = 0;
	private String vrprom = "";
	private String opis = "";
	private int dok = 0;
	private int putnik = 0;
	private int putnik1 = 0;
	private Date dpo = null;
	private Date dpor = null;	
	private Date dnarudzbe = null;
	private Date valuta = null;
	private String racun = "";
	private String odobrioFakturisnje = "";
	private int sifrak = 0;
	private int poslovna = 0;
	private int stara_poslovna = 0;
	private int stari_putnik;
	private int stari_putnik1;
	private String pdv_dod = "";
	private String valutaNaziv = "";
	private double odnos = 0;
	private int vozilo = 0;
	private double avans = 0;
	private int stari_komitent;
	private int stari_saradnik;
	private int sklaid = 0;
	private int prsid = 0;
	private int prometid = 0; 
	private int komtid = 0; 
	private int saradnikid = 0;
	private int saradnik = 0;
	private int poslovnaid = 0; 
	private Date stari_dpo;
	private Date stari_dpor;
	private Date stari_datnarudzbe;
	private Date stara_valuta;
	private String stari_racun;
	private int staro_vozilo = 0;
	private double stari_avans = 0;
	private int godina = 0;   
	private String stari_pdv_dod = "";
	private int stara_ispravka = 0; 
	private int ispravka = 0;
	private String kompenzacija = "";
	private String stara_kompenzacija = "";
	private String svojstvo_kupca = "";
	private String staro_svojstvo_kupca = "";
	private String narudzba_jcibroj = "";
	
    private JTextField txtDok;
    private JTextField txtPoslovnaNatpis;
    
	boolean stampano = false;
	boolean opcija_multilevel = false;
	boolean opcija_putnik = false;
	boolean opcija_trigma = false;
	
	
	
	@Override
	public boolean citanje() {
    	saEkrana();
        boolean opc_zabrana_izmjene = ( Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) );
        
        // The option value is cast to int, so a fractional value is truncated; when the option is
        // off this is 0.
        int korisnik_za_izmjenu = ( Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) )? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
    	 onShow();
    	 podesiSaldo();
    	 // The record is found by warehouse, year (only with several years), type, PRSID and
    	 // number; each later lookup adds its own conditions just before its read.
    	 dodajUslov( "SKLAID", sklaid );
    	if ( Opcije.viseGodina ) {
    		dodajUslov( "GODINA", godina );
    	}
    	dodajUslov( "VRPROM", vrprom );
    	 dodajUslov( "PRSID", prsid );      
    	 dodajUslov( "DOK", dok );
    	CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
         

         // a document already synchronized with the central server must not be edited
         if ( Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2 ) {
             // With no record this is the empty string, so a new document always passes the sync
             // check.
             String razmena = (!rs.isEmpty())? rs.getStringAtCol("SERVER"):"";
             if ( razmena.equalsIgnoreCase( "Z" ) ) {
            	 SwingUtil.prikaziNeispravanUnos( this,
                     "Dokument je sinhronizovan sa centralom pa izmjena nije moguća!" );
            	 SwingUtil.setFocusTo( txtDok, true );
                 return false;
             }
         }
         

         boolean knjizeno_dok = (!rs.isEmpty())? rs.getBoolEunAtCol("KNJIZENO") : false;


         // A booked document is refused only when the option is on and the current user differs
         // from the user number stored as the option's value.
         if ( knjizeno_dok && opc_zabrana_izmjene && ( korisnik_za_izmjenu != Procedure.kor_javna ) ) {
        		 SwingUtil.prikaziNeispravanUnos( this, "Dokument \"" + dok +
                     "\" je već proknjižen, pa nije moguće ni " + Nazivi.mijenjati( false ) + " taj dokument!" );
        		 SwingUtil.setFocusTo( txtDok, true );
        	
        	 return false;
         }

         // Every field below falls back to 0, "" or null when no record exists, so a new document
         // starts blank.
         stampano = ( slogPronadjen )? rs.getBoolEunAtCol("STAMPANO"):false;
         valuta = ( slogPronadjen )? rs.getDateAtCol("VALUTA"):null;
         dpo = (slogPronadjen )? rs.getDateAtCol("DPO"):null;
         dpor = ( slogPronadjen )? rs.getDateAtCol("DPOR"):null;
         
         if ( Dodatak.spektar() ) {
        	 dnarudzbe = ( slogPronadjen )? rs.getDateAtCol("DNARUDZBE"):null;
         }

         racun = (slogPronadjen )? rs.getStringAtCol("RACUN"):"";
         
         if ( Dodatak.hermes() ) {
        	 // JCIBROJ is read into odobrioFakturisnje under hermes and into narudzba_jcibroj
        	 // under pass.
        	 odobrioFakturisnje = (slogPronadjen )? rs.getStringAtCol("JCIBROJ"):"";
         }
         
         komtid = ( slogPronadjen )? rs.getIntAtCol("KOMTID"):0;
         if ( opcija_multilevel ) {
        	 saradnikid = ( slogPronadjen )? rs.getIntAtCol("SARADNIKID"):0;
         }
         if ( opcija_trigma || this.opcija_putnik ) {
        	 putnik = ( slogPronadjen )? rs.getIntAtCol("PUTNIK"):0;
        	 if ( opcija_trigma ) {
        		 putnik1 = ( slogPronadjen )? rs.getIntAtCol("PUTNIK1"):0;
        	 }
         }

         if ( Dodatak.pass() ) {
        	 narudzba_jcibroj = (slogPronadjen )? rs.getStringAtCol("JCIBROJ"):"";
         }

         prometid = ( slogPronadjen )? rs.getIntAtCol("ID"):0;
         vozilo = ( slogPronadjen )? rs.getIntAtCol("VOZILO"):0;
         avans = ( slogPronadjen )? rs.getDoubleAtCol("AVANS"):0D;
         // The stari_ fields hold the values as read, apart from any later change on screen.
         stari_avans = ( slogPronadjen )? rs.getDoubleAtCol("AVANS"):0D;
         poslovnaid = ( slogPronadjen )? rs.getIntAtCol("POSLOVNAID"):0;
         pdv_dod = 	( slogPronadjen )? rs.getStringAtCol("PDV_DOD"):"";
         valutaNaziv = (slogPronadjen )? rs.getStringAtCol("VALUTA_NAZIV"):"";
         odnos = (slogPronadjen )? rs.getDoubleAtCol("ODNOS"):0d;

         stari_pdv_dod = ( slogPronadjen )? rs.getStringAtCol("PDV_DOD"):"";
         
         if ( Dodatak.piramida() ) {
        	 ispravka = ( slogPronadjen )? rs.getIntAtCol("ISPRAVKA"):0;
        	 stara_ispravka = ( slogPronadjen )? rs.getIntAtCol("ISPRAVKA"):0;
         }
         stari_dpo = ( slogPronadjen )? rs.getDateAtCol("DPO"):null;
         stari_dpor = ( slogPronadjen )? rs.getDateAtCol("DPOR"):null;
         
         if ( Dodatak.spektar() ) {
        	 stari_datnarudzbe = ( slogPronadjen )? rs.getDateAtCol("DNARUDZBE"):null;
         }
         stara_valuta = ( slogPronadjen )? rs.getDateAtCol("VALUTA"):null;

         stari_racun = ( slogPronadjen )? rs.getStringAtCol("RACUN"):"";
         staro_vozilo = ( slogPronadjen )? rs.getIntAtCol("VOZILO"):0;
         
         if ( Opcija.ukljuceno( Opcija.ICM ) ) {
        	 kompenzacija = (slogPronadjen )? rs.getStringAtCol("KOMPENZACIJA"):"";
         }
         if ( Opcija.ukljuceno( Opcija.ICM ) ) {
        	 stara_kompenzacija = (slogPronadjen )? rs.getStringAtCol("KOMPENZACIJA"):"";
         }
         if ( Dodatak.milojevic() ) {
        	 svojstvo_kupca = (slogPronadjen )? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
         }
         if ( Dodatak.milojevic() ) {
        	 staro_svojstvo_kupca = (slogPronadjen )? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
         }
         // KOMTID 0 means no partner, so the lookup is skipped and the partner code is 0.
         if ( komtid != 0 ) {
        	 dodajUslov( "ID", komtid );
        	 rs = findCol( "komt", "SIFRA" );
        	 sifrak = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
        	 stari_komitent = sifrak;
        	 
        } else  {
        	sifrak = 0;
        	stari_komitent = 0;
        	
        }
         if ( opcija_trigma || opcija_putnik ) {
        	 stari_putnik = putnik;
        	 if ( opcija_trigma ) {
        		 stari_putnik1 = putnik1;
        	 }
         }
         // This lookup runs even when SARADNIKID is 0; an empty result gives code 0.
         if ( opcija_multilevel ) {
        	 dodajUslov( "ID", saradnikid );
        	 rs = findCol( "saradnici", "SIFRA" );
        	 saradnik = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
        	 stari_saradnik = saradnik;
         }
         // POSLOVNAID 0 clears both codes and the displayed name.
         if ( poslovnaid != 0 ) {
        	 dodajUslov( "ID", poslovnaid );
        	 rs = readTab("poslovna");
             poslovna = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
             stara_poslovna = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
             txtPoslovnaNatpis.setText( ( !rs.isEmpty() )? rs.getStringAtCol("NAZIV") : "");
         } else { 
        	 poslovna = 0;
        	 stara_poslovna = 0;
        	 txtPoslovnaNatpis.setText("");
         }
         // A new document gets its RACUN prefilled from the warehouse's TEL column.
         if ( Opcije.robnomat ) {
        	 if ( !slogPronadjen ) {
        		 dodajUslov( "ID", sklaid );
             	 rs = findCol( "skla", "TEL" );
             	 racun = ( !rs.isEmpty() )? rs.getStringAtCol("TEL") : "";
        	 }
         }
         
         // A new document gets DPOR prefilled with the latest DPOR of the same warehouse, year and
         // type, or null when the result is empty.
         if ( Opcije.robnomat ) {
        	 if ( !slogPronadjen ) {
        		 dodajUslov( "SKLAID", sklaid );
        		 if ( Opcije.viseGodina ) {
        	    		dodajUslov( "GODINA", godina );
        	    	}
        	    	dodajUslov( "VRPROM", vrprom );
             	 rs = findCol( "promet", "MAX(DPOR)DPOR" );
             	 dpor = ( !rs.isEmpty() )? rs.getDateAtCol("DPOR") : null;
        	 }
         }
         
         if ( Dodatak.dekor() ) {
        	 dodajUslov( "PROMETID", prometid );
        	 CursorTableModel rsOpis = findCol( "opis", "OPIS1" );
        	 opis = ( !rsOpis.isEmpty() )? rsOpis.getStringAtCol("OPIS1") : "";        	 
         }
         
         // Warehouse code 30 skips both number checks below.
         if ( Dodatak.pass() && ( sifras != 30 ) ) {
        	 // a new document number may already be reserved by another computer
        	 if ( !slogPronadjen ) {
        		 ArrayList<Object> paramsDokKontrola = new ArrayList<Object>();
        		 paramsDokKontrola.add( godina );
        		 paramsDokKontrola.add( vrprom );
        		 paramsDokKontrola.add( Procedure.computername );
             	 // Only reservations held by other computers are fetched, so numbers this computer
             	 // reserved never block it.
             	 CursorTableModel ctmKontrolaDok = DataCollector.vratiKursorZa( "SELECT DOK, SIFKOR FROM kontrola WHERE GODINA=? AND VRPROM=? AND SIFKOR<>?", paramsDokKontrola );            
             	 int kontrolaDok = ( !ctmKontrolaDok.isEmpty() )? ctmKontrolaDok.getIntAtCol("DOK") : 0;
        	 
        	 
             	 // kontrolaDok holds only the DOK of the first row, and each row is then compared
             	 // with the entered number.
             	 if ( kontrolaDok != 0 ) {
             		for ( int j = 0; j < ctmKontrolaDok.getRowCount(); j++ ) {
             			if ( ctmKontrolaDok.getIntAtCol( j, "DOK" ) == dok ) {
             				SwingUtil.prikaziNeispravanUnos( this,
                                "Dokument je rezervisan za računar " + ctmKontrolaDok.getStringAtCol( j, "SIFKOR" ) + " !" );
                             SwingUtil.setFocusTo( txtDok, true );
                             return false;
             			}
             		
             		}
             	 }
        	 }
        	 // the same document number must not exist on another warehouse
        	 if ( Opcije.viseGodina ) {
     	    	dodajUslov( "GODINA", godina );
     	    }
        	dodajUslov( "VRPROM", vrprom );
        	dodajUslov( "DOK", dok );
        	dodajUslov( "PRSID", prsid );
        	rs = findCol( "promet", "SKLAID" );
        	if ( !rs.isEmpty() ) {
            	dodajUslov( "ID", rs.getIntAtCol("SKLAID") );
            	CursorTableModel rsSkla = findCol( "skla", "SIFRA" );
            	// An existing document whose number is also used on another warehouse only gets a
            	// warning and keeps loading; a new document with such a number is refused.
            	if ( rsSkla.getIntAtCol("SIFRA") != sifras ) {            	
            		SwingUtil.prikaziNeispravanUnos( this,
                        "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA") );
            		if ( !slogPronadjen ) {
            			SwingUtil.setFocusTo( txtDok, true );
            			return false;
            		}
            	}
        	}
         }
         
         // an existing document is loaded, so this computer's reservations are released
         if ( slogPronadjen ) {
        	 // Under trigma or pass the warehouse filter is left out, so this computer's
        	 // reservations for this year and type are deleted on every warehouse; rows with DOK 0
        	 // are always kept.
        	 if (  !opcija_trigma && !Dodatak.pass() ) {
        		 dodajUslov( "SKLAID", sklaid );
        	 }
        	 if ( Opcije.viseGodina ) {
     	    	dodajUslov( "GODINA", godina );
        	 }
        	 dodajUslov( "VRPROM", vrprom );
        	 dodajUslov( "SIFKOR", Procedure.computername );
        	 dodajUslov( "DOK <> ", 0 );
        	 deleteTab("kontrola");
         }
         return slogPronadjen;
	} 
	
}
