package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import nove.Validiraj;

public class PrometPredracun extends PrometFrame {
		
	private int sifras = 0;
	private String vrprom = "";
	private int brojDana = 0;
	private int dok = 0;
	private String opis = "";
	private Date dpo = null;
	private Date stari_dpo = null;
	private Date valuta = null;
	private Date stara_valuta = null;
	private String racun = "";
	private String avans = "";
	private String stari_racun = "";
	private String stari_avans = "";
	private int sifrak = 0;
	private int stari_komitent;
	private int poslovna = 0;
	private boolean pdvDN = true;
	private double iznosrab = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private int rbr = 0;
	private double lager_kolrez = 0;
	private Date rok_trajanja;
	
	private int sifran = 0;
	private String bar = "";
	private String serija = "";
	private String nomenNaziv="";
	private String nomenProizvod="";
	private double zalihe= 0;
	private double kol = 0;
	private double malcen = 0;
	private double velcen = 0;
	private double rabvel = 0;
	private double prodiznos = 0;
	private double prodcena = 0;
	private String sifpor = "";
	private String entitet="";
	private String vrsta_skla = "";
	private double nabcena = 0;
	private double nabiznos = 0;
	private double procmarze = 0;
	private double iznmarze = 0;
	double stari_iznosrab = 0;
	
	private int godina = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int poslovnaid = 0;
	private int stara_poslovna = 0;
	
	private boolean bio = false;
	
	private int vozilo = 0;
	private int staro_vozilo = 0;
	private int tipRezervacije = 0;
	private int stariTipRezervacije = 0;
	
	private boolean komtAkcijuPreskoci = false;
	private int kupac = 0;
	private int kupacid = 0;
	private String stari_pdv_dod = "";
	boolean dnevnaAkcija = false;
	double dnevnaAkcijaProcenat = 0;
	String dnevnaAkcijaZaokruzivanje = "";
	
	
	private boolean riflet =false;
	private double zaokruzivanje =0;
	private boolean komt_aktivan=false;
	private double limitKupca = 0;
	double cijenaUslovi = 0;
	private String stara_serija = "";
	CursorTableModel pom_kartica;
	
 
	private int putnik = 0;
	private int stari_putnik = 0;
	private int putnik1 = 0;
	private int stari_putnik1 = 0;
	private double akcRabat = 0;
	private double redRabat = 0;
	private String oznakaArtikla = "";
	
	private JTextField txtPutnik, txtPutnikNatpis;
	private JTextField txtPutnik1, txtPutnik1Natpis;
	private JTextField txtVozilo, txtVoziloNatpis;
	private JTextField txtTipRezervacije;
	private JTextField txtKupac, txtKupacNatpis;
	private JTextField txtAkcRabat;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtDok, txtDpo;
	private JTextField txtBrDana;
	private JTextField txtValuta, txtRacun;
	private JTextField txtAvans;
	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtPoslovna, txtPoslovnaNatpis;
	private JTextField txtPdvDN;
	private JTextField txtIznosrab, txtRadiFokusa;
	private JTextField txtRbr, txtSerija, txtRokTrajanja;
	private JTextField txtNabavnaCijena;
	private JTextField txtKol, txtMalcen, txtRabvel, txtProdcena, txtProdiznos, txtZalihe;
	private JTextField txtBar;
	private JTextField txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc;
	private JTextField txtSifrakSaldo, txtSifrakSaldoUkupno;
	
	private JTextField txtPdv_dod, txtPdv_dodNatpis;
	private JTextField txtValutaNaziv, txtOdnos;
	
	private JTextField txtPoslCena, txtPoslRabat, txtPoslDpo;
	private JTextField txtBrojUgovoraBolnica; 
	private String brojUgovoraBolnica;
	
	private JTextField txtBrojUgovora; 
	private String brojUgovora;
	private String stariBrojUgovora="";
	
	private JButton btnKnjizenje, btnKnjizenjeRezervacija, btnNapomena;
	private JLabel labelValuta;
	
	/**
	 * Validates the form in focus order. aControl is the field that focus is moving into. Every
	 * check above that field's early return has already run, so a return of true means all earlier
	 * fields are valid. A return of false shows a message and puts focus back on the first bad
	 * field. On a saved document, the Procedure.izmjeni* calls write each changed header field to
	 * PREDRAC and return the value to show again.
	 */
	@Override
	public boolean unosIspravanDo (Component aControl) {
		
		// The note button only applies to an RZ document that already has a row (predracid != 0).
		btnNapomena.setEnabled (predracid != 0 && vrprom.equalsIgnoreCase ("RZ"));
		btnNapomena.setVisible (predracid != 0 && vrprom.equalsIgnoreCase ("RZ"));
		
		// The first field has nothing before it to check.
		if (aControl == txtSifras) {
			return true;
		}
		
		// Copies the field texts into the members. Every check below reads the members, so this
		// call must come first.
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo (txtSifras, true);
			return false;
		}
		
		if (txtSifrasNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo (txtSifras, true);
			return false;
		}
		
		// Entering the type field loads the row for this sklaid. If the code is unknown, sklaid
		// and veznoid fall back to 0 and the average-cost flag stays off.
		if (aControl == txtVrprom) {

			podesiPozadinu ();
			
		   	dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifras);
			CursorTableModel rs = readTab ("skla");

			sklaid = (!rs.isEmpty ()) ? rs.getIntAtCol ("ID") : 0;
			veznoid = (!rs.isEmpty ()) ? rs.getIntAtCol("VEZNOID"): 0;
			
			sklaProsNabCena = !rs.isEmpty ()  && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) ;
			
			String sklaOznaka = !rs.isEmpty () ? rs.getStringAtCol ("OZNAKA") : "";
			// The fiscal till option keeps its starting value only when the row's OZNAKA is "F" or
			// empty and vrsta_skla is "V". In every other case it is forced off.
			if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))	&& vrsta_skla.equalsIgnoreCase("V")) {					
				opcKasaFiskal = opcKasaFiskalInit;
			}
			else {
				opcKasaFiskal = false;		
			}
			
			// The default type and the PomSet.properties override apply only when the form was not
			// opened through the second constructor. A failed read of that file is printed and the
			// form goes on.
			if (!drugiKonstruktor) {				
				if (!Dodatak.msprom()) {
					txtVrprom.setText(Dodatak.trend()?"RZ":"IZ");
				}
				txtVrprom.selectAll();
				if (new File("./PomSet.properties").exists() && !Dodatak.dekor()) {
					try {
						PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
						if (!Dodatak.trend() && !Dodatak.im_computers() && !Dodatak.msprom() && rb.containsKey("predracunVrprom")) {
							txtVrprom.setText(rb.getString("predracunVrprom"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			txtVrprom.selectAll();
			return true;
		}

		if (vrprom.length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite vrstu " + Nazivi.promjene (false) + ".");
			SwingUtil.setFocusTo (txtVrprom, true);
			return false;
		} 
		
		if (txtVrpromNatpis.getText ().length () == 0) {
			if (opcija_trigma)
				SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu vrstu " + Nazivi.promjene (false) + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT,AV !");
			else 
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu vrstu " + Nazivi.promjene (false) + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT !");
			SwingUtil.setFocusTo (txtVrprom, true);
			return false;
		}
		
		// An SA document shows the advance-date label in place of the due-date label.
		if (vrprom.equalsIgnoreCase ("SA")) {
			labelValuta.setVisible (false);
			labelDatAvans.setVisible (true);
		} else {
			labelValuta.setVisible (true);
			labelDatAvans.setVisible (false);
		}
		 
		// Entering the document number proposes a free number. Which search is used depends on the
		// type and the installation flags.
		if (aControl == txtDok) {
			
			podesiPozadinu ();
			
			if (opcija_trigma && (vrprom.equalsIgnoreCase ("RZ") || vrprom.equalsIgnoreCase ("IT"))) {

				// The search starts one below the last number kept for this sklaid in
				// Procedure.ctmPredracunOD. If several rows match, the last one wins. With no
				// matching row it starts from 0.
				Integer minDok = 0;
				
				if (!Procedure.ctmPredracunOD.isEmpty ()) {
					
					for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount (); k++) {
						if (Procedure.ctmPredracunOD.getIntAtCol (k, "SKLAID") == sklaid) {
							minDok = Procedure.ctmPredracunOD.getIntAtCol (k, "DOK")-1;
						}
					}
				}	

				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("RZ");
				paramsDok.add(0);
				boolean nemaDok = false;
				
				// ponavlja se dok se ne nadje broj koji nije zauzet na otpremnici (IT)
				for (int i = 0; i < 1; i += (nemaDok ? 1:0)) {
					
					minDok = PrviSlobodanBrojListener.pronadji (minDok, txtDok, "PREDRAC", "DOK",
					" where  SKLAID=?  " + 	(Opcije.viseGodina?" AND GODINA=? ":"") +
					" AND  VRPROM=?  AND  PRSID=? ", paramsDok, "BRPREDRAC");
					dodajUslov ("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov ("GODINA", godina);
					dodajUslov ("VRPROM", "IT");
					dodajUslov ("DOK", minDok);
					dodajUslov ("PRSID", 0);
					CursorTableModel rs = readTab ("predrac");
					nemaDok = rs.isEmpty ();
					// The number collides with an IT, so the next search restarts below the next
					// free IT number. The parameters are then set back to RZ for the next pass.
					if (!nemaDok) {
						paramsDok.clear();
						paramsDok.add(sklaid);
						if (Opcije.viseGodina)
							paramsDok.add(godina);
						paramsDok.add("IT");
						paramsDok.add(0);
						
						minDok = PrviSlobodanBrojListener.pronadji (minDok, txtDok, "PREDRAC", "DOK",
							     " where  SKLAID=?  " + (Opcije.viseGodina?" AND GODINA=? ":"") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok, "BRPREDRAC") - 1;
						
						paramsDok.clear();
						paramsDok.add(sklaid);
						if (Opcije.viseGodina)
							paramsDok.add(godina);
						paramsDok.add("RZ");
						paramsDok.add(0);

					}
					
					// Stores the chosen number against this sklaid in the shared table. The next
					// proposal starts from it, and a row is added the first time a sklaid is seen.
					boolean novi = true;
					if (!Procedure.ctmPredracunOD.isEmpty ()) {
						for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount (); k++) {							

							if (Procedure.ctmPredracunOD.getIntAtCol (k, "SKLAID") == sklaid) {
								novi = false;
								Procedure.ctmPredracunOD.setValueAt (minDok, k, "DOK");
							}
						}
					}
					
					if (novi ) {
						Vector <Object> red = new Vector <Object> ();
						red.add (sklaid);
						red.add (minDok);
						Procedure.ctmPredracunOD.addRow (red);
					}
				}			

			} else if ((!Dodatak.falcon()
							&& !Dodatak.cancar() && !Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !Dodatak.galax() &&
								(!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) || Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)!=1)) 
									|| !TextUtil.isStringInArray(txtVrprom.getText().trim(), new String[]{"RZ", "IT", "RO", "OR"})) {

				int max_dok = 0;
				
				// For RO or RZ under these flags, the search starts above the highest OR or IT
				// number. This keeps a reservation from reusing a number already taken by its
				// posted counterpart.
				if (((vrprom.equalsIgnoreCase ("RO") || vrprom.equalsIgnoreCase ("RZ")))
					&& (Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR) || 
						(Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1))) {

					dodajUslov ("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov ("GODINA", godina);
					dodajUslov ("VRPROM", (vrprom.equalsIgnoreCase ("RZ")) ? "IT" : "OR");
					CursorTableModel c_maxdok = findCol ("predrac", "MAX(DOK)AS DOK");
					max_dok = (!c_maxdok.isEmpty ()) ? c_maxdok.getIntAtCol ("DOK") : 0;
				}
				
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(txtVrprom.getText().trim());
				paramsDok.add(prsid);

				PrviSlobodanBrojListener.pronadji (max_dok, txtDok, "PREDRAC", "DOK",
					" where  SKLAID=? " + (Opcije.viseGodina?   " AND GODINA=? ":"") + " AND VRPROM=? AND PRSID=? ", paramsDok , "BRPREDRAC");
			} else {
				// Reached only for RZ, IT, RO or OR, so exactly one pairing below applies. Each IN
				// (?,?) therefore gets two type values.
				ArrayList<Object> paramsDokRezervisan = new ArrayList<Object>();
				paramsDokRezervisan.add(sklaid);
				if (Opcije.viseGodina)
					paramsDokRezervisan.add(godina);
				paramsDokRezervisan.add(txtVrprom.getText().trim());
			
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(txtVrprom.getText().trim());
				if (txtVrprom.getText().trim().equalsIgnoreCase("RZ") && !Dodatak.hit_auto()) {
					paramsDok.add("IT");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("IT")) {
					paramsDok.add("RZ");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("RO")) {
					paramsDok.add("OR");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("OR")) {
					paramsDok.add("RO");
					paramsDokRezervisan.add("IT");
				}

				if (txtVrprom.getText().trim().equalsIgnoreCase("RZ") && Dodatak.hit_auto()) {
					paramsDok.add("PL");
					paramsDokRezervisan.add("VR");
				}

				paramsDok.add(prsid);
				paramsDokRezervisan.add(prsid);
				paramsDokRezervisan.add(Procedure.computername);


				// Finds the highest number that another workstation has reserved in kontrola for
				// the same pair of types. The own computer name is excluded by sifkor<>?.
				String rezervisanBrojDokumentaQuery = "SELECT brpredrac as dok FROM kontrola WHERE sklaid=? " + 
						(Opcije.viseGodina ? "  AND godina=?" : "") +
						" AND vrprom IN(?,?)" +
						" AND prsid=? and sifkor<>?  ORDER BY dok DESC";
				CursorTableModel rezervisanBrojDokumenta = DataCollector.vratiKursorZa(rezervisanBrojDokumentaQuery, paramsDokRezervisan);
				int rezervisaniBroj = rezervisanBrojDokumenta.isEmpty() ? 0:rezervisanBrojDokumenta.getIntAtCol("dok");
						
				// Proposes MAX(DOK)+1, or MAX(DOK)+2 when +1 is reserved elsewhere. Example:
				// MAX(DOK)=41 and another workstation holds 42 gives 43. Otherwise it gives 42.
				String maxBrojDokumentaQuery = "SELECT IF(MAX(DOK)+1<>" + rezervisaniBroj + ",MAX(DOK)+1,MAX(DOK)+2) AS BROJ FROM predrac " +
						" WHERE SKLAID=?" + (Opcije.viseGodina ? " AND GODINA=? " : "") +
						(Dodatak.hit_auto() ? " AND VRPROM IN (?,?,'VR') and PRSID=? and dok<99000 " : " AND VRPROM IN (?,?) and PRSID=?" );
						
				CursorTableModel maxBrojDokumentaRS = DataCollector.vratiKursorZa(maxBrojDokumentaQuery, paramsDok);
				
				int maxBrojDokumenta = maxBrojDokumentaRS.isEmpty() ? 0:maxBrojDokumentaRS.getIntAtCol("BROJ");
				
				ArrayList<Object> parametri = new ArrayList<Object>();
				parametri.add(Procedure.computername);
				parametri.add(sklaid);
				parametri.add(vrprom);
				if(Opcije.viseGodina){
					parametri.add(godina);
				}
				parametri.add(maxBrojDokumenta);
				// Records this workstation's reservation so that other workstations skip the
				// number. The column list and the placeholders both depend on Opcije.viseGodina.
				DataDoCode.izvrsiKod("INSERT INTO kontrola(sifkor,sklaid,vrprom," + (Opcije.viseGodina ? "godina," : "") + "brpredrac) VALUES (?,?,?,?"+(Opcije.viseGodina ? ",?)" : ")"), parametri );

				// Under this flag an empty result (0) is shown as 1.
				if (Dodatak.falcon()) {
					if (maxBrojDokumenta != 0) {
						txtDok.setText(""+maxBrojDokumenta);
					} else {
						txtDok.setText("1");
					}
				} else {
					txtDok.setText(""+maxBrojDokumenta);
				}
				txtDok.selectAll();
			}
			
			// The number browse is bound with or without the business-unit variant, matching the
			// numbering branch used above.
			if (!Dodatak.cancar() && !Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !Dodatak.bracaLazic() && 
					(!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) || Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)!=1)) {
				KeyListeners.poveziBrowseDokumentPredracun (txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
			} else {
				KeyListeners.poveziBrowseDokumentPredracunPoslovna (txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
			}
			
			// Posting is disabled for RZ unless one of the listed flags or the ZBIRNO_KNJIZENJE_RZ
			// value 1 allows posting a reservation directly.
			btnKnjizenje.setEnabled(!vrprom.equalsIgnoreCase ("RZ") || Dodatak.servis_djurdjic() || Dodatak.cancar() || Dodatak.darko_str() 
									|| (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1));
			if (Dodatak.trend()) {
				btnKnjizenjeRezervacija.setEnabled(vrprom.equalsIgnoreCase ("PR") || vrprom.equalsIgnoreCase ("IZ"));
			} else {
				btnKnjizenjeRezervacija.setEnabled(vrprom.equalsIgnoreCase ("IZ"));
			}
			
			return true;
		}

		// An RO number must not already exist on a posted OR with the same store, year, number and
		// PRSID.
		if ((Dodatak.falcon() ||  Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && vrprom.equalsIgnoreCase ("RO")) {
			dodajUslov ("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov ("GODINA", godina);
			dodajUslov ("VRPROM", "OR");
			dodajUslov ("DOK", dok);
			dodajUslov ("PRSID", prsid);
			CursorTableModel kursorOtpremnicaRacun = readTab ("predrac");
			boolean kursorOtpremnicaRacunFlag = !kursorOtpremnicaRacun.isEmpty ();

			if (kursorOtpremnicaRacunFlag) {
				SwingUtil.prikaziNeispravanUnos (this, "Broj dokumenta postoji na proknjiženoj otpremnici!");
				SwingUtil.setFocusTo (txtDok, true);
				return false;
			}
		}

		// Same rule for RZ against posted IT documents.
		if (Dodatak.falcon() && vrprom.equalsIgnoreCase ("RZ")) {
			dodajUslov ("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov ("GODINA", godina);
			dodajUslov ("VRPROM", "IT");
			dodajUslov ("DOK", dok);
			dodajUslov ("PRSID", prsid);
			CursorTableModel kursorOtpremnicaRacun = readTab ("predrac");
			boolean kursorOtpremnicaRacunFlag = !kursorOtpremnicaRacun.isEmpty ();
			if (kursorOtpremnicaRacunFlag) {
				SwingUtil.prikaziNeispravanUnos (this, "Broj dokumenta postoji na proknjiženoj otpremnici!");
				SwingUtil.setFocusTo (txtDok, true);
				return false;
			}
		}

		// Key of the header row (sklaid, godina when several years are kept, vrprom, dok). Every
		// izmjeni* call below updates PREDRAC through it, so it must be built after dok is known.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(sklaid);
		if (Opcije.viseGodina)
			paramsUpdate.add(godina);
		paramsUpdate.add(vrprom);
		paramsUpdate.add(dok);
		
		// Number 0 is never accepted.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo (txtDok, true);
			return false;
		}

		if (aControl == txtDpo) {
			return true;
		}
		
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite datum fakt.");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// The date of a posted OR or IT can only be changed when Procedure.ovlascenje is 1.
		if (Dodatak.falcon() && stari_dpo != null && dpo != null && dpo.compareTo(stari_dpo) != 0 
					&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos (this,"Datum nije moguće mijenjati na proknjiženoj otpremnici!"); 	
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// A daily action gives a percentage and a rounding pattern only when it is one store-wide
		// row with group, subgroup and article all 0. Otherwise the percentage is 0 and the
		// pattern "###.##".
		if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
			dodajUslov ("SKLAID", sklaid);
			dodajUslov ("DATUM", dpo);
			CursorTableModel rs_akcija = readTab ("dnevna_akcija");
		 	dnevnaAkcija = !rs_akcija.isEmpty();
		 	dnevnaAkcijaProcenat = dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getDoubleAtCol("PROCENAT") : 0;
		 	dnevnaAkcijaZaokruzivanje = dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getStringAtCol("ZAOKRUZIVANJE") : "###.##";  
		 	
		}
		
		// Users with kor_ovl_apl 9 cannot change the date of a saved RZ.
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& dpo.compareTo (stari_dpo) != 0) {
			SwingUtil.prikaziNeispravanUnos (this, "1. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (aControl == txtBrDana) {

			// When the closed checkbox is ticked under this flag, the change is not written and
			// the field is reset to the stored date.
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {			
				stari_dpo = Procedure.izmjeniDatum (slogPronadjen, txtDpo, stari_dpo, dpo, "PREDRAC", "DPO", paramsUpdate);
			}	
			txtDpo.setText (Util.formatDate  (stari_dpo));
			return true;
		}
		
		// A nonzero day count overrides the typed due date. The long literals keep the product in
		// long. For example, 30 days is 2,592,000,000 ms, which is more than an int can hold.
		brojDana = NumberUtil.strToIntDef (txtBrDana.getText ().trim (), 0);
		if (brojDana != 0) {
			valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
			txtValuta.setText (Util.formatDate  (valuta));
		}
		if (aControl == txtValuta) {
			
			// Invoice and advance fields are editable only for SA or under the listed flags or
			// option.
			if (vrprom.equalsIgnoreCase ("SA") ||  Dodatak.piramida() || Dodatak.servis_djurdjic () || Dodatak.cancar() 
				|| Dodatak.darko_str() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1) {
				txtRacun.setEnabled (true);
				txtAvans.setEnabled (true);
			} else {
				txtRacun.setEnabled (false);
				txtAvans.setEnabled (false);
			}
			return true;
		}
		
		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite datum valute.");
			SwingUtil.setFocusTo (txtValuta, true);
			return false;
		}
		
		if (Dodatak.falcon() && stara_valuta != null && valuta != null && valuta.compareTo (stara_valuta) != 0 
				&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum nije moguće mijenjati na proknjiženoj otpremnici!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (aControl == txtRacun) {			
			
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stara_valuta = Procedure.izmjeniDatum (slogPronadjen, txtValuta, stara_valuta, valuta, "PREDRAC", "VALUTA", paramsUpdate);
			}						
			txtValuta.setText (Util.formatDate  (stara_valuta));
			return true;
		}
		
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_racun = Procedure.izmjeniString (slogPronadjen, txtRacun, stari_racun, racun, "PREDRAC", "RACUN", paramsUpdate);
		}
		txtRacun.setText (stari_racun);
		
		if (aControl == txtAvans) {
			return true;
		}
		
		// The advance text is stored in the OPIS column.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_avans = Procedure.izmjeniString (slogPronadjen, txtAvans, stari_avans, avans, "PREDRAC", "OPIS", paramsUpdate);
		}
		txtAvans.setText (stari_avans);
		
		if (aControl == txtValutaNaziv) {
			return true;
		}
		
		// Loads the exchange rate for the document date and currency. When no rate exists, odnos
		// becomes 0, which turns off currency conversion of the price below.
		if (aControl == txtSifrak) {
			if (Dodatak.piramida ()) {
				dodajUslov ("DATUM", dpo);
				dodajUslov ("VALUTA", valutaNaziv);
				CursorTableModel rs = findCol ("valuta_datum", "KURS");
				odnos = !rs.isEmpty () ? rs.getDoubleAtCol ("KURS") : 0;
				txtOdnos.setText ("" + odnos);
			}
			
			if (Dodatak.trend ()) 
				configureTable1 ();
				
			return true;
		}

		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
		
		if (txtSifrakNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
	
		// Runs once, when focus leaves the customer code. komtid is reset first, so an unknown
		// code is caught by the check after this block.
		if (getFocusTraversalPolicy ().getComponentAfter (this, txtSifrak) == aControl) {	

			komtid = 0;
			if (Opcije.komtpred)
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifrak);	
			CursorTableModel rs = readTab ("komt");
			
			// A missing customer row counts as active. The active flag is only read when
			// UGOVORENA_CIJENA is 1.
			if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1) {
				komt_aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN_T") : true;
			} 
			
			if (vrprom.equalsIgnoreCase("RZ") && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && !komt_aktivan) {
				SwingUtil.prikaziNeispravanUnos (this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			komtid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			komtAkcijuPreskoci = !rs.isEmpty () ? rs.getBoolIntAtCol ("APR") : false;
			entitet = !rs.isEmpty ()  ? rs.getStringAtCol ("ENTITET") : "";
                        
			SystemOut.println("komtid-" + sifrak);
			// The business-unit browse is filtered by komtid. It is rebound because komtid can
			// change with each customer.
			BrowseListener.razvezi (txtPoslovna);
			BrowseListener.povezi (txtPoslovna, "POSLOVNA AS P", "P.SIFRA",new String [] {"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
			  (new Object []{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=",komtid}),
			   application, "registar.poslovne");	
			
		   // Users with ovlascenje 1 may change the customer of a saved document here, and the
		   // change is written at once.
		   if (Dodatak.falcon() && Procedure.ovlascenje == 1 && slogPronadjen && stari_komitent != sifrak) {
				stari_komitent = Procedure.izmjeniInteger (slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PREDRAC", "KOMTID", paramsUpdate);
				txtSifrak.setText (""+stari_komitent);
		   }
		   if (Opcija.ukljuceno(Opcija.TENDER)) {
				KeyListeners.poveziBrowseBrugovora(txtBrojUgovora, application, komtid);
			} 
		}

		// A nonzero code that did not resolve to an id blocks all further fields until Enter is
		// pressed on the code again.
		if (sifrak != 0 && komtid == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
		
		// The customer of a posted OR or IT is locked unless ovlascenje is 1.
		if (Dodatak.falcon() && sifrak != stari_komitent 
				&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Komitenta nije moguće mijenjati na proknjiženoj otpremnici!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}

		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& sifrak != stari_komitent) {
			SwingUtil.prikaziNeispravanUnos (this, "3. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_komitent = Procedure.izmjeniInteger (slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PREDRAC", "KOMTID", paramsUpdate);
		}
		txtSifrak.setText (""+stari_komitent);
		
		if (Dodatak.piramida () && entitet.equalsIgnoreCase("INO") && valutaNaziv.trim ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite valutu za INO komitenta!");
			SwingUtil.setFocusTo (txtValutaNaziv, true);
			return false;
		}
		
		// Entering the business unit reloads the customer. A nonzero VALUTA on the customer row
		// replaces the typed day count.
		if (aControl == txtPoslovna) {
			if (Opcije.komtpred)
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifrak);
			CursorTableModel rs = readTab ("komt");
			komtid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			limitKupca = !rs.isEmpty () ? rs.getDoubleAtCol ("LIMITKUPCA"): 0;
			entitet = !rs.isEmpty ()  ? rs.getStringAtCol ("ENTITET") : "";
			komtAkcijuPreskoci = !rs.isEmpty () ? rs.getBoolIntAtCol ("APR") : false;
			int brojDana = (!rs.isEmpty () && rs.getIntAtCol ("VALUTA") != 0)
			                ? rs.getIntAtCol ("VALUTA") : NumberUtil.strToIntDef (txtBrDana.getText ().trim (), 0);
			
			String vrpromZab = !rs.isEmpty () ? rs.getStringAtCol ("VRPROM_ZAB") : "";

			// VRPROM_ZAB lists forbidden types, and contains() is a substring test. For example,
			// "IZ,RZ" blocks both IZ and RZ.
			if (vrpromZab.trim ().length () > 0 && vrpromZab.contains (vrprom)) {
				SwingUtil.prikaziNeispravanUnos (this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene (false) + ".");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			if (!vrprom.equalsIgnoreCase ("SA")) { 
				// A due date in the future is kept only if the user confirms it. Declining resets
				// it to dpo plus the day count and stays on the field.
				if (opcija_trigma && valuta.after (new Date ())) {
					boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, "Da li ste sigurni da želite " + Nazivi.promjenu (false) + " valute \"" + 
					Util.formatDate  (new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L)) + " \"" + "  na"
					+ "\"" + Util.formatDate  (valuta) + " \"" + " za " + Nazivi.cijeli (false) + " dokument ?");
					
					if (!potvrda) {
						valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
						txtBrDana.setText ("" + brojDana);
						txtValuta.setText (Util.formatDate  (valuta));
						return false;
					} 		
				} else {
					valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
					txtBrDana.setText ("" + brojDana);
					txtValuta.setText (Util.formatDate  (valuta));
				}
			}
			
			if (Dodatak.trend ())
				configureTable2();
				
			BrowseListener.razvezi (txtPoslovna);
			BrowseListener.povezi (txtPoslovna, "POSLOVNA AS P", "P.SIFRA",new String [] {"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
			  (new Object []{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=",komtid}),
			   application, "registar.poslovne");
			return true;
		}	
		
		// Business unit 0 means none. A nonzero code must belong to komtid.
		if (poslovna != 0) {
			
			dodajUslov ("KOMTID", komtid);
			dodajUslov ("SIFRA", poslovna);
			CursorTableModel rs = readTab ("poslovna");
				
			boolean result = !rs.isEmpty ();
			poslovnaid = result ? rs.getIntAtCol ("ID") : 0;
			txtPoslovnaNatpis.setText (result ? rs.getStringAtCol ("NAZIV") : "");
		
			if (txtPoslovnaNatpis.getText ().length () == 0) {
				SwingUtil.prikaziNeispravanUnos (this, "Neispravna šifra poslovne jed..");
				SwingUtil.setFocusTo (txtPoslovna, true);
				return false;
			}
		}
		
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& poslovna != stara_poslovna) {
			SwingUtil.prikaziNeispravanUnos (this, "4. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stara_poslovna = Procedure.izmjeniInteger (slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PREDRAC", "POSLOVNAID", paramsUpdate);
		}
		txtPoslovna.setText (""+stara_poslovna);
				
		// Entering the VAT flag shows two balances, each debit minus credit rounded to 2: what is
		// due by the document date, and the total up to it. Red means the customer owes. Blue
		// means zero or credit. With no rows the field keeps the default background.
		if (aControl == txtPdvDN) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(komtid);
			params.add(dpo);
			
			// dospjeli saldo komitenta na dan dokumenta
			String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N " + 
						 (Dodatak.hermes() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")     +
						 " WHERE N.SIFRA = ?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
						 " AND N.KOMTID= ? " +
						 " AND DATE(IF(N.VALUTA='0001-01-01'," + 
						 "N.DATD,"+(Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+   ") <= ?  " +
						 (Dodatak.hermes() ? " AND LEFT(K.KONTO,2) IN (20,43) " : "") + 
						 " GROUP BY N.KOMTID";
			CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
			boolean result = !rs.isEmpty ();
			double saldokom = result ? NumberUtil.round 
				(rs.getDoubleAtCol ("SUM_DUG") - rs.getDoubleAtCol ("SUM_POT"), 2) : 0.0;		
			txtSifrakSaldo.setText (result ? "" + saldokom : "");
			txtSifrakSaldo.setBackground (result ? (saldokom > 0.0 ? Color.red : Color.BLUE) : pozadina);
			
			// Under this flag a due balance above the customer limit blocks the document.
			if (Dodatak.cancar() && saldokom > limitKupca) {
				SwingUtil.prikaziNeispravanUnos (this, "Dospjeli dug je veci od postavljenog limita!");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			// ukupni saldo komitenta do dana dokumenta
			sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N " +
			(Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "") + 
			" WHERE N.SIFRA = ? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + 
			" "+
			" AND N.KOMTID= ? "+
			   	 (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") +
			   	 (Dodatak.trimix() ? " AND (K.KONTO=2010) " : "") +
			     " AND (N.DATD <= ? ) " +
				 " GROUP BY N.KOMTID";
			rs =DataCollector.vratiKursorZa(sql, params);
			result = !rs.isEmpty ();
			double saldokomUk = result ? NumberUtil.round 
				(rs.getDoubleAtCol ("SUM_DUG") - rs.getDoubleAtCol ("SUM_POT"), 2) : 0.0;		
			txtSifrakSaldoUkupno.setText (result ? "" + saldokomUk : "");
			txtSifrakSaldoUkupno.setBackground (result ? (saldokomUk > 0.0 ? Color.red : Color.BLUE) : pozadina);
				
			if (opcija_trigma) {
				updateKomtLimit (limitKupca, saldokomUk, 0, komtid);
			}
			
			ArrayList<Object> paramsAvans = new ArrayList<Object>();
			paramsAvans.add(sklaid);
			if (Opcije.viseGodina)
				paramsAvans.add(godina);
			paramsAvans.add(komtid);
			paramsAvans.add(dpo);
			
			// Warns when an AV document already exists for this customer on the same date.
			// Declining returns to the customer code.
			String sqlAvans = "SELECT DOK FROM predrac WHERE SKLAID= ? AND VRPROM='AV' " +
					(Opcije.viseGodina ? " AND GODINA=? " : "") +
				 	" "+
					 " AND KOMTID= ? AND DPO= ? ";
			CursorTableModel rsAvans = DataCollector.vratiKursorZa(sqlAvans, paramsAvans);
			boolean resultAvans = !rsAvans.isEmpty ();
			int brojAvansa = resultAvans ? rsAvans.getIntAtCol ("DOK") : 0;
			if (brojAvansa != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
							"ZA BIRANOG KOMITENTA VEĆ POSTOJI AVANS NA DANAŠNI DAN POD BR. "
								+ brojAvansa + ".");		
				if (!potvrda) {
					SwingUtil.setFocusTo (txtSifrak, true);		
					return false;
				}
			}
			return true;
		}

		if (opcija_trigma || opcija_putnik) {		
			if (aControl == txtPutnik) {
				if (!pdvDN && opcija_trigma) {
					boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, "DA LI STE SIGURNI DA ŽELITE FAKTURISATI BEZ PDV-a?");
					if (!potvrda) {
						SwingUtil.setFocusTo (txtPdvDN, true);
						return false;
					}
				}
				
				// A new document takes the sales rep from the customer row. Saved documents keep
				// their own value.
				if (!slogPronadjen) {
					dodajUslov ("SIFRA", sifrak);
					CursorTableModel komitent = readTab ("komt");
					int sifraPutnika = !komitent.isEmpty () ? komitent.getIntAtCol ("PUTNIK") : 0;
					if (sifraPutnika != 0) {
						txtPutnik.setText ("" + sifraPutnika);
						txtPutnik.selectAll ();
					}					
				}
					return true;
			} 
			
			// Whether the rep is required depends on the site options.
			if (!opcija_trigma &&! opcija_medicopharm) {
				if (!Validiraj.ispravnaNeobaveznaSifra (this, txtPutnik, "putnik", txtPutnikNatpis)) {
					return false;
				}
			} else {
				if (!Validiraj.ispravnaObaveznaSifra (this, txtPutnik, "putnik", txtPutnikNatpis)) {
					return false;
				}
			}
			
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stari_putnik = Procedure.izmjeniInteger (slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PREDRAC", "PUTNIK", paramsUpdate);
			}
			txtPutnik.setText (""+stari_putnik);
			if (aControl == txtPutnik1) {
				if (!slogPronadjen) {
					dodajUslov ("SIFRA", sifrak);
					CursorTableModel komitent = readTab ("komt");
					int sifraPutnika = !komitent.isEmpty () ? komitent.getIntAtCol ("PUTNIK1") : 0;
					if (sifraPutnika != 0) {
						txtPutnik1.setText ("" + sifraPutnika);
						txtPutnik1.selectAll ();
					}					
				}
					return true;
			}
			
			
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stari_putnik1 = Procedure.izmjeniInteger (slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PREDRAC", "PUTNIK1", paramsUpdate);
			}
			txtPutnik1.setText (""+stari_putnik1);
			if (!Validiraj.ispravnaNeobaveznaSifra (this, txtPutnik1, "putnik 1", txtPutnik1Natpis))
				return false;
		}	
		// Under this flag VAT cannot be switched off. The field is set back to "D".
		if (!pdvDN && Dodatak.jovanovic ()) {
			SwingUtil.prikaziNeispravanUnos (this, "Ne možete isključiti obračun PDV-a.");
			txtPdvDN.setText ("D");
			SwingUtil.setFocusTo (txtPdvDN, true);
			return false;
		}
		
		if (aControl == txtVozilo) {
			return true;
		}
		
		// Vehicle 0 means none. A nonzero code must resolve to a name.
		if (vozilo != 0 && txtVoziloNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo (txtVozilo, true);
			return false;
		}
		
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& vozilo != staro_vozilo) {
			SwingUtil.prikaziNeispravanUnos (this, "5. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			staro_vozilo = Procedure.izmjeniInteger (slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PREDRAC", "VOZILO", paramsUpdate);
		}
		txtVozilo.setText (""+staro_vozilo);
		if (aControl == txtPdv_dod) {
			// A new document in version S takes its POPDV position from obr_popdv_veza, keyed by
			// form, type and entitet.
			if (Opcije.verzija.equalsIgnoreCase ("S") && !slogPronadjen) {
				dodajUslov ("OBRAZAC", "PREDRACUN");
				dodajUslov ("VRPROM", vrprom);
				dodajUslov ("ENTITET", entitet);
				CursorTableModel rs = readTab ("obr_popdv_veza");
				pdv_dod = !rs.isEmpty () ? rs.getStringAtCol ("PDV_DOD") : "";
				txtPdv_dod.setText ("" + pdv_dod);
				NazivPoKljucuListener.odreagujZa (txtPdv_dod);	
			}
			return true;
		}
		
		if (Dodatak.city () && aControl == txtKupac) {
			txtKupac.addFocusListener (new NazivPoKljucuListener (txtKupac, txtKupacNatpis, 
										"KUPAC", "SIFRA", "NAZIV"));	
			return true;
		}

		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_pdv_dod = Procedure.izmjeniString (slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PREDRAC", "PDV_DOD", paramsUpdate);
		}
	    txtPdv_dod.setText (stari_pdv_dod);
		// A typed position must resolve to a name.
		if (Opcije.verzija.equalsIgnoreCase ("S") && pdv_dod.length () != 0 && txtPdv_dodNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu POPDV poziciju.");
			SwingUtil.setFocusTo (txtPdv_dod, true);
			return false;
		}
		if (Opcija.ukljuceno(Opcija.TENDER)) {
			if (aControl == txtBrojUgovora) {
				return true;
			}
		
			SystemOut.println("stariBrojUgovora ------> " + stariBrojUgovora);
			SystemOut.println("brojUgovora ------> " + brojUgovora);
			// Once items exist, the contract number is locked, because item prices come from that
			// contract.
			if (tblSpisak.getRowCount() > 0 && stariBrojUgovora.compareTo (brojUgovora) != 0) {
				SwingUtil.prikaziNeispravanUnos (this, "Ne može se " + Nazivi.mijenjati(false) + " broj ugovora jer postoje stavke u dokumentu!");
				txtBrojUgovora.setText (stariBrojUgovora);
				SwingUtil.setFocusTo (txtBrojUgovora, true);
				return false;
			}
			stariBrojUgovora = brojUgovora;
		}
		if (aControl == txtTipRezervacije) {
			return true;
		}
		// The reservation type is only written when it changed.
		if (stariTipRezervacije != tipRezervacije) {
			stariTipRezervacije = Procedure.izmjeniInteger (slogPronadjen, txtTipRezervacije, stariTipRezervacije, tipRezervacije, 0, "PREDRAC", "TIP_REZERVACIJE", paramsUpdate);
			txtTipRezervacije.setText ("" + stariTipRezervacije);
		}
		
		// Entering the item number proposes the next free RBR within this document. It also
		// reloads poslovnaid in case the unit changed.
		if (aControl == txtRbr) {
		    potvrda.odreaguj = true;
			
			if (Dodatak.city ()) {
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov ("SIFRA", kupac);
				CursorTableModel rs = readTab ("kupac");
				kupacid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			}
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(predracid);
			
			PrviSlobodanBrojListener.pronadji (txtRbr, "PREDRACS", "RBR", 
	     			" where PREDRACID=?  ", paramsRbr);
			
			dodajUslov ("KOMTID", komtid);
			dodajUslov ("SIFRA", poslovna);
			CursorTableModel rs = readTab ("poslovna");
			poslovnaid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			return true;
		}           
		
		// Item number 0 is never accepted.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo (txtRbr, true);
			return false;
        }
        
		
		// The article browse is chosen by option: the code-range list, the articles of the
		// selected contract, or the store's articles.
		if (aControl == txtBar) {
			if (Dodatak.milojevic () && Opcija.opis (Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase ("10000")) {
				KeyListeners.poveziBrowseArtikalKasa (txtBar, application, sklaid, godina, potvrda);
			} else if ((Opcija.ukljuceno(Opcija.TENDER  )&& brojUgovora.length()>0)) {
				KeyListeners.poveziBrowseArtikalBrugovora(txtBar, application, komtid, brojUgovora,potvrda);
			} else {
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			}

			return true;
		}          

    	// An article code is required. With series or BUTIK on, a series alone is enough, and the
    	// check is skipped while moving into the series field.
    	if (!Opcije.serija 
    			&& !Opcija.ukljuceno(Opcija.BUTIK)
				&& txtBar.getText ().length () == 0
			|| (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) 
				&& txtBar.getText ().length () == 0 && txtSerija.getText ().length () == 0 && aControl != txtSerija) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
		
		// Here the article code is reloaded from nomen by id, not taken from the screen.
		if (opcijaBolnica) {
			dodajUslov ("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId (bar));
			CursorTableModel rs1 = readTab ("nomen");
			sifran = !rs1.isEmpty () ? rs1.getIntAtCol ("SIFRA") : 0;
		}	
		
		if (txtBar.getText ().length () > 0 && sifran == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}

		if (opcijaBolnica) {
			
			if (aControl == txtBrojUgovoraBolnica) {
				txtBrojUgovoraBolnica.selectAll ();
				return true;
			}
			
			if (brojUgovoraBolnica.equals ("")) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite broj ugovora");
				SwingUtil.setFocusTo (txtBrojUgovoraBolnica, true);
				return false;
			}
				
		}

	// With this option value, codes below the value itself are refused. For example, 9999 is
	// refused when the value is 10000.
	if (Dodatak.milojevic () && Opcija.opis (Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase ("10000") && sifran < NumberUtil.strToIntDef (Opcija.opis (Opcija.DODATAKPOPREDUZECU), 0)) {
			SwingUtil.prikaziNeispravanUnos (this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
	
		if (Dodatak.triomax ()) {
			for (int i=0; i < tblSpisak.getRowCount(); i++) {
				if (rbr == ((Integer) tblSpisak.getValueAt (i, 1))) {
					SwingUtil.prikaziNeispravanUnos (this, "Ne možete "+ Nazivi.mijenjati(false) +" slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
					SwingUtil.setFocusTo (txtRbr, true);
					return false;
				}
			}
		}
		
		// Every article needs a tax tariff. While moving into the series field with no code typed,
		// this check is skipped.
		if (!Opcije.serija 
				&& !Opcija.ukljuceno(Opcija.BUTIK)
				&& sifpor.length () == 0
			|| (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && 
				(aControl == txtSerija ? txtBar.getText ().length () == 0 ? 
				false : sifpor.length () == 0 : sifpor.length () == 0) && !opcijaBolnica) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
		
		// An item number that already exists in the document cannot be reused.
		if (opcijaNicolKomerc) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if(rbr == pom_kartica.getIntAtCol (i, "RBR")) {
					SwingUtil.prikaziNeispravanUnos (this, "Ne možete "+ Nazivi.mijenjati(false) +" slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
					SwingUtil.setFocusTo (txtRbr, true);
					return false;
				}
			}
		}
		
		if (opcija_trigma) {
			if (aControl == txtSerija) return true;
		} else {
		
		if (aControl == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
			return true;
		}
		}
		
		if (aControl == txtRokTrajanja) {
			if (serija.length () != 0 &&  bar.equals ("0") ) {
				CitanjaPoTab2Listener.odreagujZa (txtSerija);
			}
			return true;
		}
		
		// Entering the quantity shows the last sale of this article to this customer, newest DPO
		// first. PK documents are ignored.
		if (aControl == txtKol) {
	
				txtPoslDpo.setText ("");					
				txtPoslCena.setText ("");
				txtPoslRabat.setText ("");				
				
				if (komtid != 0) {
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(sklaid);
					params.add(komtid);
					params.add(nomenid);
					String sql_cena = " ";
						
					String TABELA = Dodatak.triomax() ? "predrac" : "promet";
					String TABELAS = Dodatak.triomax() ? "predracs" :  "promets";
					String KOLONA_ID = Dodatak.triomax () ? "PREDRACID" : "PROMETID";

					// posljednja prodaja artikla ovom komitentu
					sql_cena = "SELECT DPO,MALCEN,RABVEL,AKC_RABAT,REDRABAT, " + 
					"ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT " + 
					" FROM " + TABELAS + " AS PS " + 
					" LEFT OUTER JOIN " + TABELA + " AS P ON PS." + KOLONA_ID + "=P.ID" +
					   " WHERE P.SKLAID=? AND " +
					   "P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? " + 
					   " ORDER BY P.DPO DESC LIMIT 1";
					CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

					Date poslDpo = !c_cena.isEmpty () ? c_cena.getDateAtCol ("DPO") : null;	
					txtPoslDpo.setText (poslDpo != null ? Util.formatDate (poslDpo) : "");					
					
					if(Dodatak.falcon()){
						txtPoslCena.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("CIJENA_RABAT") : 0.0));
					}else{
						txtPoslCena.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("MALCEN") : 0.0));
					}
					
					txtPoslRabat.setText (String.valueOf (!c_cena.isEmpty () ? 
							c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0));
					
					// The option text lists the enabled types between dots. For example, ".RZ.IZ."
					// enables RZ and IZ, and the last discount is then copied in.
					if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0 && Opcija.opis(Opcija.RABAT_ZA_KOMITENTA).toUpperCase().contains("." + vrprom.toUpperCase() + ".")) {
						
						double predhodni_rabvel = !c_cena.isEmpty () ? c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0;
						// ako nema prodaje u tekucoj bazi, trazi se u staroj bazi
						if (new File("./JSet.properties").exists() && c_cena.isEmpty()) {
							try {
								PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
								if (bundle.containsKey("baza_stara")) {
									String baza_stara = bundle.getString("baza_stara");
									sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM " + baza_stara + "." + TABELAS + " AS PS " + 
											" LEFT OUTER JOIN " + baza_stara + "." + TABELA + " AS P ON PS." + KOLONA_ID + "=P.ID" +
											" WHERE P.SKLAID=? " + "\t" + "AND " +
											"P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "+
											" ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
									c_cena = DataCollector.vratiKursorZa(sql_cena, params);
									predhodni_rabvel = !c_cena.isEmpty () ? c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0;
								}
							} catch (Exception e) {
								System.err.println(e.getMessage());
							}
						}
						txtRabvel.setText ("" + predhodni_rabvel);
						if (!komtAkcijuPreskoci) {
							txtAkcRabat.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("AKC_RABAT") : 0));
						}
						// Asks for confirmation for an article never sold to this customer, unless
						// quick entry is on or the option value is 1.
						if (c_cena.isEmpty () && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1 ) {
							 boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?"); 
							if (!potvrda) {
								SwingUtil.setFocusTo(txtRbr);
								return false;
							} 		
						}
					}
				}
				
				if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
						&& (Dodatak.italystill() && (	serija != stara_serija) || serija.length () != 0)) {
					// The parameters follow the placeholders in order: the reservation subquery
					// first, then the outer stock query. A missing expiry date is matched as
					// 01.01.0001.
					ArrayList<Object> paramsZalihe = new ArrayList<Object>();
					paramsZalihe.add(sklaid);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(nomenid);
					paramsZalihe.add(serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						paramsZalihe.add(rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					paramsZalihe.add(sklaid);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(nomenid);
					paramsZalihe.add(serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						paramsZalihe.add(rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					// zaliha serije umanjena za rezervacije
					String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
							" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +  
							" COALESCE((SELECT SUM(PS2.KOL) " + 
							" FROM predrac AS P2 " + 
							" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " + 
							" WHERE P2.SKLAID = ? " + 
							(Opcije.viseGodina? " AND P2.GODINA = ?" : "") + 
							" AND PS2.NOMENID = ? " + 
							" AND P2.VRPROM = 'RZ' " + 
							" AND PS2.SERIJA = ? " + 
							(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "") +
							(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") + 
								" FROM promet AS P  " + 
								" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " + 
								" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   " +
								" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  " + 
								" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  " + 
								(Opcije.viseGodina ? " AND P.GODINA=? " : "") + 
								" AND  PS.NOMENID = ? " +
								" AND  PS.SERIJA = ? " +
								(!Opcija.ukljuceno(Opcija.BUTIK) ?" AND PS.ROK_TRAJANJA = ? " : "") +
								 (!Opcija.ukljuceno(Opcija.BUTIK) ?" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ": " GROUP BY PS.SERIJA,PS.NOMENID ") +
							") AS T" + (!vrprom.equalsIgnoreCase("PK") ?" HAVING LAGER<>0" : "");
					CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
					
					zalihe = NumberUtil.round (!pom_zalihe.isEmpty () 
							? pom_zalihe.getDoubleAtCol ("LAGER") : 0, 3);
					txtZalihe.setText ("" + zalihe);
					stara_serija = serija;
					
					dodajUslov ("SERIJA", serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						dodajUslov ("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					dodajUslov ("NOMENID", nomenid);
					// The series must appear on at least one stock movement of this article.
					CursorTableModel rs_provjera = findCol ("promets", "PROMETID");
					if (rs_provjera.isEmpty ()) {
						SwingUtil.prikaziNeispravanUnos (this, "Molimo vas da uneste ispravnu seriju artikla");
						SwingUtil.setFocusTo (txtSerija,true);
						BrowseListener.odreagujZa (txtSerija);
						return false;
					} 
				}
	
				
				// Contract prices for RZ or IZ when UGOVORENA_CIJENA is 0. The price is the
				// customer's article price when nonzero, else the price list. Each discount takes
				// the most specific match: article, then brand with group, subgroup and opisn,
				// then shorter brand paths, else 0.
				if (	(vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("IZ"))
				     && Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) 
				     && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==0
				     && komtid!=0 && nomenid!=0 && (!Dodatak.hermes() || !riflet)) {
					// komtid is bound five times, once for each customer-specific join, in order.
					// The action joins use KOMTID 0 for the general rows.
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(sklaid);
					if (Opcije.viseGodina)
						params.add(godina);
					params.add(nomenid);

					// cijena i rabati komitenta: po artiklu, pa po brendu/grupi/podgrupi/opisu
					String sql_uslovi = "SELECT  " + 
					 "IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN, "+
					 "COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,"+
					 "COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,"+
					 "COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "+
					 "COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,"+
					 "COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,"                   +
					 "COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT " + 
					 
					 " FROM cenovnik C " + 
					 
					 " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID " + 
					 " LEFT OUTER JOIN komt_rabat KA ON "+
					 " KA.SKLAID=C.SKLAID AND KA.KOMTID=?  AND  N.ID=KA.NOMENID"+
					 " LEFT OUTER JOIN komt_rabat KB ON " + 
					 " KB.SKLAID=C.SKLAID AND KB.KOMTID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBG ON " + 
					 " KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBGP ON " + 
					 " KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBGPO ON " + 
					 " KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKA ON "+
					 " AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"+
					 " LEFT OUTER JOIN komt_rabat AKB ON "+
					 " AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBG ON "+
					 " AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBGP ON "+
					 " AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBGPO ON "+
					 " AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"+
					 
					 " WHERE C.SKLAID=? "+ (Opcije.viseGodina?  " and C.GODINA=? " : "") +
					 " and N.ID=?";
					
					CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);				
					
					if (!c_uslovi.isEmpty()) {
						malcen = c_uslovi.getDoubleAtCol ("MALCEN");
					}
					txtMalcen.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("MALCEN") : "0.0");
					txtRabvel.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("REDRABAT") : "0.0");
					
					if (!komtAkcijuPreskoci) {
						txtAkcRabat.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("AKC_RABAT") : "0.0");
					}		
				}
	
				
				// When the article is already in the document, confirming accepts the line at once
				// and skips the price checks below.
				if (Opcije.duplinomen) {
					for (int i = 0; i < pom_kartica.getRowCount (); i++) {
						if (sifran == pom_kartica.getIntAtCol (i, "ARTIKAL")) {
							boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + pom_kartica.getIntAtCol (i, "RBR") + "!");
							if (!potvrda) {
								SwingUtil.setFocusTo (txtBar, true);
								return false;
							} else
								return true;
						}
					}
				}
				
				// The purchase price is shown only for ovlascenje 4 or under this flag.
				if (Procedure.ovlascenje == 4 || (Dodatak.falcon() )) {
					txtNabavnaCijena.setText (""+nabcena);
				}	
				
				if ( checkBrziUnos.isSelected ()&& malcen == 0 ) {
       				SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
        			SwingUtil.setFocusTo(txtBar,true);
					return false;
				}
				
				
				return true;
			}
			
	
			// Quantity 0 is accepted only for FR.
			if (kol == 0 && !vrprom.equalsIgnoreCase("FR")) {
				SwingUtil.prikaziNeispravanUnos (this, "Unesite količinu.");
				SwingUtil.setFocusTo (tblSpisak, true);
				SwingUtil.setFocusTo (txtKol, true);
				return false;
			}
			
	
			
			// Runs once, when focus leaves the quantity. A contract line must exist, and its CENA
			// replaces the price.
			if (getFocusTraversalPolicy ().getComponentAfter(this, txtKol) == aControl) {
				
				if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
					dodajUslov ("KOMTID", komtid);
					dodajUslov ("BR_UGOVORA", brojUgovora);
					dodajUslov ("NOMENID", nomenid);  
					CursorTableModel rs = readTab ("komt_ugovor");              
					if (rs.isEmpty ()) {
						SwingUtil.prikaziNeispravanUnos (this, "Artikal se ne nalazi u ugovoru!");
						SwingUtil.setFocusTo(txtBar,true);
						return false;
					} 
					
					malcen = !rs.isEmpty () ? rs.getDoubleAtCol ("CENA") : 0;
					txtMalcen.setText ("" + malcen);
					prodcena = malcen;
					txtProdcena.setText ("" + prodcena);
				}
				
				// A foreign customer takes a currency price and discount from komt_cena. Both are
				// 0 when missing.
				if (Dodatak.piramida () && entitet.equalsIgnoreCase ("INO") && valutaNaziv.length() > 0) {
					dodajUslov ("KOMTID", komtid);
					dodajUslov ("NOMENID", nomenid);
					CursorTableModel rs = readTab ("komt_cena");
					valutaProdcena = !rs.isEmpty () ? (rs.getDoubleAtCol ("CIJENA_DEVIZA")) : 0;
					redRabat = !rs.isEmpty () ? (rs.getDoubleAtCol ("RABAT")) : 0;
					txtMalcen.setText ("" + valutaProdcena);
					txtRabvel.setText ("" + redRabat);					
				}				
			}
	
			// Under this flag, stock below the quantity blocks the line.
			if (Dodatak.italystill() && zalihe < kol) { 
				SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo (tblSpisak, true);
				SwingUtil.setFocusTo (txtKol, true);
				return false;
			}
			
			if (aControl == txtMalcen) {
				
				// Entry 0 of the list is the rounding switch, entries 1 to 3 are discount, price
				// and action, entry 4 is the quantity limit and entry 5 the quantity already sold.
				// A value of 0 leaves the screen value unchanged.
				if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
					ArrayList<Double> lista = Procedure.uslovKupca(sklaid, komtid, nomenid, dpo);
					
					zaokruzivanje = lista.get(0);
					
					double ugovorenRabat = lista.get(1);
					if (ugovorenRabat!=0) {
						txtRabvel.setText(""+ugovorenRabat);
					}
	
					double ugovorenCijena = lista.get(2);
					if (ugovorenCijena!=0) {
						txtMalcen.setText(""+ugovorenCijena);
					}

					double ugovorenaAkcija = lista.get(3);
					if (ugovorenaAkcija!=0) {
						txtAkcRabat.setText(""+ugovorenaAkcija);
					}
					double ogranicenaKolicina = lista.get(4);
					double prodataKolicina = lista.get(5);
					cijenaUslovi = 0;
					// The limit is only checked while some quantity remains. Example: limit 100,
					// sold 90, kol 15 gives 105 > 100, so the line is refused with 10 remaining.
					if( ogranicenaKolicina-prodataKolicina > 0 && ogranicenaKolicina<prodataKolicina+kol) {
						SwingUtil.prikaziNeispravanUnos (this, "Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: " + (ogranicenaKolicina-prodataKolicina));
	
						SwingUtil.setFocusTo (txtKol, true);
						return false;					
					}
					SystemOut.println("kol a... "+kol);
					boolean imaRabata = ugovorenRabat + ugovorenaAkcija > 0 ? true : false; 
					double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
	
					if (Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1") && imaRabata && kol>0) {
						cijenaUslovi = Procedure.cenaManjeRabati(cijena_prodajna, kol, ugovorenRabat, ugovorenaAkcija, opcKasaFiskal ? 2 : 3);	
					}
					
					SystemOut.println("cijena_prodajna ... "+ cijena_prodajna);
					SystemOut.println("kol ... "+kol);
					SystemOut.println("ugovorenRabat ... "+ugovorenRabat);
					SystemOut.println("ugovorenaAkcija ... "+ugovorenaAkcija);
					SystemOut.println("opcKasaFiskal ... "+opcKasaFiskal);
					SystemOut.println("cijenaUslovi ... "+cijenaUslovi);
					
					// The price after the contract discounts may not be higher than the selling
					// price. When no discount applies, cijenaUslovi is 0 and the check passes.
					if (NumberUtil.round(cijenaUslovi, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
						SwingUtil.prikaziNeispravanUnos (this, Nazivi.Cijena (false) + " je veća od prodajne!");
						SwingUtil.setFocusTo (txtKol, true);
						return false;					
					}
					
					// Rounds to the nearest 0.05. Example: 12.37 × 2 = 24.74, which rounds to
					// 24.7, and halved gives 12.35.
					if (zaokruzivanje==1) {
						
							cijenaUslovi =  NumberUtil.round (cijenaUslovi*2,1)/2; 
					}
					
					
				}
				
				// Stock minus reserved below the quantity only gives a warning. The answer moves
				// focus but the line is still accepted. Articles marked "-" and products of kind
				// "U" are exempt.
				if (Dodatak.trend ()  &&  vrprom.equalsIgnoreCase("RZ") && !oznakaArtikla.equals ("-") 
							&& ((zalihe - lager_kolrez) < (kol) && !nomenProizvod.equalsIgnoreCase ("U"))) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes (this, 
							"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
						if (!potvrda) {
							SwingUtil.setFocusTo (tblSpisak, true);
							SwingUtil.setFocusTo (txtKol, true);
						} 
				} 
				if ((Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && vrprom.equalsIgnoreCase("RO") && !oznakaArtikla.equals ("-")
						   && ((zalihe - lager_kolrez) < (kol) && !nomenProizvod.equalsIgnoreCase ("U"))) {					   
							 boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
								"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
							if (!potvrda) {
							    SwingUtil.setFocusTo (txtKol, true);
							} 
				}
				 
				if (vrprom.equalsIgnoreCase("RZ") && !oznakaArtikla.equals ("-")
							   && ((zalihe - lager_kolrez) < (kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase ("U"))) {
								 boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
									"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
								if (!potvrda) {
								    SwingUtil.setFocusTo (txtKol, true);
								} 
				}
				
				if (checkBrziUnos.isSelected ()) {
					SwingUtil.setFocusTo(txtAkcRabat,true);
				}

				return true;
			}
				
			// A selling price is required unless this flag is set. Users with ovlascenje 3 are
			// sent back to the quantity.
			if (malcen == 0 && aControl != null && !Dodatak.trend()) {
				SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
				SwingUtil.setFocusTo (Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
				return false; 
			}
			
			
		// Entering the discount field (the percentage field under one flag) computes the amounts.
		// When a rate is loaded, the typed price is treated as a currency price.
		if (aControl == (Dodatak.trend () ? txtRabvel : txtAkcRabat)) {
			if (Procedure.ovlascenje == 3 && (vrprom.equalsIgnoreCase ("RZ") || vrprom.equalsIgnoreCase ("RO")) 
					&& !oznakaArtikla.equals ("-") && (zalihe - lager_kolrez < kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase ("U")) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
						"Artikla " + sifran  + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);	
				if (!potvrda) {
					SwingUtil.setFocusTo (txtKol, true);
				}
			} 
			
			// preracun iz devizne u domacu cijenu po kursu
			if (odnos != 0 && !Dodatak.piramida ()) {
				valutaProdcena = malcen;
				valutaProdiznos = NumberUtil.round (valutaProdcena * kol, Dodatak.piramida() ? 4 : 2);
				prodiznos = NumberUtil.round (odnos * valutaProdiznos, 2);
				malcen = NumberUtil.round (prodiznos /kol, opcKasaFiskal ? 2 : (Dodatak.pass() ? 6 : 
											(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));  
				txtMalcen.setText (String.valueOf (malcen));
			} else {
				if (!Dodatak.piramida ()) {
					valutaProdcena = 0;
					valutaProdiznos = 0;
				}
				prodiznos = NumberUtil.round (malcen * kol, 2);
			}		

			txtProdcena.setText (String.valueOf (malcen));
			txtProdiznos.setText (String.valueOf (prodiznos));
			
			if (checkBrziUnos.isSelected ()) {
				SwingUtil.setFocusTo(txtRabvel,true);
			}
			// Passes the total with VAT to the limit check. Example: 100 at 20% gives 120.00.
			if (opcija_trigma){
				updateKomtLimit (limitKupca, NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText ().trim (),0.0), NumberUtil.round(NumberUtil.strToDoubleDef(txtProdiznos.getText ().trim (), 0.0) * (1 + pdv/100),2), komtid);
			}
			return true;
		}

		// Amount 0 is refused under the same rule as price 0.
		if (prodiznos == 0 && aControl != null && !Dodatak.trend()) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
			SwingUtil.setFocusTo (Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
			return false;
		}

		// In quick entry, leaving the percentage field saves the line.
		if (aControl == txtRabvel) {
		    
			if (checkBrziUnos.isSelected() ) {
				savePressed(super.pnlButtons.getComponent (0));
			}
			return true;
		}
		
		// The action discount is taken from the amount after the regular discount. Example: 100
		// with 10% gives 10.00, then 5% of 90 gives 4.50, for 14.50 in total.
		if (opcAkcRabat && iznosrab == 0 ) {
			// redovni rabat, pa akcijski rabat na umanjeni iznos
			double iznosRedRabat = NumberUtil.round ( ((velcen != 0 ? velcen : malcen) * kol) * redRabat / 100, 2);
			double iznosAkcRabat = NumberUtil.round ( (((velcen != 0 ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
			stari_iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
			iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
			txtIznosrab.setText ("" + iznosrab);
		}
		
		// The discount amount is computed here only when both percentages are 0 or the amount
		// field is already focusable. Otherwise the field is made focusable and gets focus.
		if ((rabvel == 0.0) && redRabat==0.0 || txtIznosrab.isFocusable ()) {
			if (aControl == txtIznosrab) {
				
				iznosrab = NumberUtil.round (
						((velcen!=0?velcen : malcen)*kol) * rabvel/100, 2);
				txtIznosrab.setText ("" + stari_iznosrab);
				iznosrab = NumberUtil.round (malcen * kol * rabvel/100, 2);			
				stari_iznosrab = iznosrab;
				
				if (opcAkcRabat) {
					double iznosRedRabat = NumberUtil.round ( ((velcen != 0 ? velcen : malcen) * kol) * redRabat / 100, 2);
					double iznosAkcRabat = NumberUtil.round ( (((velcen != 0 ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
					stari_iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
					iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
					txtIznosrab.setText ("" + iznosrab);
				}
				
				txtIznosrab.setText ("" + iznosrab);
				
				txtIznosrab.selectAll ();				
				bio = false;
				return true;
			}
				
			// Shows the net unit price, (gross − discount) / kol, rounded to 2 digits for the
			// fiscal till and 3 otherwise.
			if (aControl == txtProdcena) {
				double prodiznossT = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				
				if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
					SystemOut.println("brojUgovora --------------> " + brojUgovora);
					SystemOut.println("malcen --------------> " + malcen);
					txtProdcena.setText (iznosrab != 0 ? String.valueOf (NumberUtil.round(((prodiznossT - iznosrab) /kol), opcKasaFiskal ? 2 : 6)) : String.valueOf (malcen));
				} else {
					txtProdcena.setText (String.valueOf 
						(NumberUtil.round (((prodiznossT - iznosrab)/kol), opcKasaFiskal ? 2 : 3)) );   
				}
				
				txtProdcena.selectAll ();
				bio = false;
				return true;
			}
					
			// With this option, the discount is the gap to the typed net price. Example: 10 × 4 =
			// 40.00 against 9.50 × 4 = 38.00 gives 2.00.
			if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
				double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText ().trim (),0.0);
				double prodiznossT = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				double prodiznosPom =NumberUtil.round (prodcenaPom*kol,2);			
				iznosrab = NumberUtil.round (prodiznossT-prodiznosPom,2);
				txtIznosrab.setText (String.valueOf (iznosrab));
			}
			
			
			if (iznosrab == stari_iznosrab && !opcAkcRabat) {
				stari_iznosrab = NumberUtil.round ((velcen != 0 ? velcen : malcen) * kol * rabvel/100, 2);
				txtIznosrab.setText ("" + stari_iznosrab);
			}			
		
			SystemOut.println("--------rabvel4-------" + rabvel);
			// The percentage is recomputed from the amount. Example: 2.00 × 100 / 40 gives 5.00.
			// Price 0 gives 0.
			if (iznosrab != stari_iznosrab || opcAkcRabat) {
				rabvel = (malcen != 0) ? NumberUtil.round 
				((iznosrab * 100) / ((velcen!=0? velcen : malcen)*kol), 2) : 0;
				if (!opcAkcRabat)
					txtRabvel.setText (""+ rabvel);
			}		
						
			if (Procedure.pdv_preduzeca && "M".equals (txtSifrasVrsta.getText ())) {
				if (!"M".equals (txtSifrasVrsta.getText ()) 
						&& velcen == 0) {
							izpdv = NumberUtil.round (prodiznos * pdv / 100, 4);
				} else {
					if (Opcije.rabat_cena) {
						izpdv = NumberUtil.round (malcen * kol * pdv / (100 + pdv), 2);
					} else {
						izpdv = NumberUtil.round (prodiznos * pdv / (100 + pdv), 2);	
					}	
				}
			}
			
			// For "M" stores the price includes VAT, so VAT is taken out of the margin. A purchase
			// price of 0 defaults to that net price, which makes the margin 0.
			if ("M".equals (txtSifrasVrsta.getText ())) {
				if (nabcena == 0) {
					nabcena = NumberUtil.round ((NumberUtil.round (malcen * kol, 2) - izpdv) / kol, 
							opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : (Dodatak.pass() ? 6 : 
							(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
				}
				
				nabiznos = NumberUtil.round (nabcena * kol, 2); 
				iznmarze = NumberUtil.round (malcen * kol, 2) - nabiznos - izpdv;
				procmarze = NumberUtil.round (malcen * kol, 2) != 0 
						? (iznmarze * 100) / NumberUtil.round (malcen * kol, 2) : 0; 
				txtMarzaOstatak.setText ("" + NumberUtil.round(iznmarze - iznosrab, 2) );
				txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) * 100) / nabiznos : 0), 3));
				txtRabatOstatakProc.setText("" + NumberUtil.round(((iznmarze - iznosrab) * 100) / NumberUtil.round (malcen * kol, 2), 3));					
				SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
			} else {
				// For other stores there is no VAT in the price. A purchase price of 0 defaults to
				// the gross unit price.
				if (nabcena == 0) {
					nabcena = NumberUtil.round ((NumberUtil.round (malcen * kol, 2)) / kol, 
							opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : (Dodatak.pass() ? 6 : 
							(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
				}
				nabiznos = NumberUtil.round (nabcena * kol, 2); 
				iznmarze = NumberUtil.round (malcen * kol, 2) - nabiznos;
				procmarze = NumberUtil.round (malcen * kol, 2) != 0 
					? (iznmarze * 100) / nabiznos : 0;
				txtMarzaOstatak.setText ("" + NumberUtil.round(iznmarze - iznosrab, 2) );
				txtMarzaOstatakProc.setText ("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) * 100) / nabiznos : 0), 3));
				txtRabatOstatakProc.setText ("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) *100) / NumberUtil.round(malcen * kol, 2) : 0), 3));
				
				SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
				SystemOut.println("MALPROM-update100-M: rabat ... " + iznosrab);
				SystemOut.println("MALPROM-update2-M: procmarze ... " + procmarze);
				SystemOut.println("MALPROM-update2-M: iznmarze ... " + iznmarze);
				SystemOut.println("MALPROM-update2-M: prodiznos ... " + NumberUtil.round (malcen * kol, 2));
				
			}  
			// The line amount is net of the discount. The unit price is derived back from it at
			// the configured decimals.
			prodiznos = NumberUtil.round ((malcen * kol) - iznosrab, 2);
			if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
				prodcena = iznosrab != 0 ? NumberUtil.round (prodiznos/kol, 6) : malcen;
			} else {
				prodcena = (Dodatak.pass () && iznosrab == 0) ? malcen : NumberUtil.round (prodiznos/kol, 
					opcKasaFiskal ? 2 : (Dodatak.pass() ? 6 :
					(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
			}
			
			txtProdiznos.setText (String.valueOf (prodiznos));
			txtProdcena.setText (String.valueOf (prodcena));

			// Under contract conditions the unit price is rounded to 0.05. The discount and
			// percentage are then derived from that rounded price, so that amount, price and
			// discount agree.
			if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
				double prodiznosMalcen = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				double iznosRedRabat = NumberUtil.round (redRabat * prodiznos / 100, 2);
				SystemOut.println("prodcena prije "+prodcena);
				SystemOut.println("prodcena*2 "+(prodcena*2));
				SystemOut.println("prodcena zaokruzena na 1 "+NumberUtil.round (prodcena * 2, 1));
				SystemOut.println("prodcena /2 "+( NumberUtil.round (prodcena * 2, 1)/2));
				if (zaokruzivanje==1) {
				
					prodcena = NumberUtil.round (prodcena * 2, 1)/2;
				}
				
				double prodiznosCena = NumberUtil.round (prodcena * kol, 2);
				iznosrab = NumberUtil.round (prodiznosMalcen - prodiznosCena, 2);
				prodiznos = NumberUtil.round ((malcen * kol) - iznosrab, 2);
				prodcena = NumberUtil.round (prodiznos / kol, opcKasaFiskal ? 2 : 3);			
		
				txtProdiznos.setText (String.valueOf (prodiznos));
				txtProdcena.setText (String.valueOf (prodcena));
				rabvel = (malcen != 0) ? NumberUtil.round
				((iznosrab * 100 / ((velcen != 0 ? velcen : malcen)*kol)), 3) : 0;
				txtIznosrab.setText (String.valueOf (iznosrab));	
		
				SystemOut.println("malcen "+malcen);
				SystemOut.println("prodiznosMalcen "+prodiznosMalcen);
				SystemOut.println("prodcena "+prodcena);
				SystemOut.println("prodiznos "+prodiznos);
				SystemOut.println("prodiznosCena "+prodiznosCena);
				SystemOut.println("iznosrab "+iznosrab);
				
				SystemOut.println("rabvel "+rabvel);
				// With no action discount, a regular discount that differs from the total is
				// replaced by it.
				if (akcRabat == 0 && iznosRedRabat != iznosrab) {
					redRabat = rabvel;
					iznosRedRabat = iznosrab;
				}
			}
			
			// For prices with VAT included, VAT is amount × pdv / (100 + pdv). Example: 120 at 20%
			// gives 20.00. Otherwise it is added on top: 100 × 20 / 100 = 20.00.
			if (Procedure.pdv_preduzeca) {
				if (!"M".equals (txtSifrasVrsta.getText ()) && velcen == 0) {
					izpdv = NumberUtil.round (prodiznos * pdv /100, 4);
					SystemOut.println("MALPROM-update2-V: izpdv ... " +izpdv );
					SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla );
				} else {
					if (Opcije.rabat_cena) {
						izpdv = NumberUtil.round (malcen * kol * pdv / (100 + pdv), 2);
					} else {
						izpdv = NumberUtil.round (prodiznos * pdv /(100 + pdv), 2);
					}
					SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv );	
				}
			} else {
				izpdv = 0;
				pdv = 0;
			}		
			
			// With VAT switched off, both the rate and the amount are 0.
			if (!pdvDN) {
				izpdv = 0;
				pdv = 0;
			}			
			
			// A red margin means the discount is larger than the margin.
			txtMarzaOstatak.setBackground (NumberUtil.round(iznmarze - iznosrab, 2) < 0 ? Color.red : pozadina);
		
			// Each pass through this field switches focus, first to the save button and then back
			// to the discount amount.
			if (aControl == txtRadiFokusa) {

				if (bio) { 
					SwingUtil.setFocusTo (txtIznosrab, true);
					bio = false;
				} else {
					SwingUtil.setFocusTo ((Component)super.pnlButtons.getComponent (0), true);
					bio = true;
				}
			}	
			return true;
		}
			txtIznosrab.setFocusable (true);
			SwingUtil.setFocusTo (txtIznosrab, true);
			return true;				
	}
	
}
