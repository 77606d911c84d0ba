/*
 * Provides a Swing form for entering, reading, deleting and printing complaint records
 * (zapisnikrek) for a warehouse and document number, plus the complaining person's record in
 * vlbijeletenike. saEkrana copies the widgets into fields and naEkran copies them back.
 * unosIspravanDo validates the form top-down as focus leaves each field, and also resolves
 * warehouse, client and article codes into the IDs that citanje, upis and brisanje key on. Each
 * database call is preceded by dodajUslov/dodajUpis calls that name its key and value columns. The
 * TRIGEMA option switches between a days field and serial-number/description fields in the screen,
 * the stored columns and the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Registry frame for one complaint record. The inherited framework calls the overridden hooks, and
 * they share state through the private fields below rather than through parameters.
 */
public class ZapisnikOReklamacijiNoviTriomax extends RegistarFrameBezMreze{

	private static final long serialVersionUID = 1L;

	/**
	 * Report query for one complaint record. Its placeholders are SKLAID, DOK and, only when
	 * Opcije.viseGodina is set, GODINA, and printPressed must add parameters in exactly that
	 * order. With TRIGEMA, NAZIV is the person's name, address and phone when KOMTID is 0, else
	 * the client's name. Without TRIGEMA it is the client's name, or an empty string when there is
	 * no client, followed by the person data. Option values are read once, when the class is
	 * initialised.
	 */
	public static final String SQL_REPORT = 
			 "SELECT Z.ZAHTJEV, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOSKLADISTA, R.NAZIV AS PRIMEDBA, Z.DOK AS DOK, Z.DATZAPISNIKA AS DATUM_ZAPISNIKA," +
			 "ZA.NAZIV AS RAZLOG_ZALBE," +
			 (Opcija.ukljuceno(Opcija.TRIGEMA) ? " IF(Z.KOMTID = 0, CONCAT(Z.IMEPREZIME, ';  ', Z.ADRESA, ';  ', Z.TELEFON), K.NAZIV) AS NAZIV, " : "CONCAT(IFNULL(K.NAZIV, ''), ';  ', Z.IMEPREZIME, ';  ', Z.ADRESA, ';  ', Z.TELEFON) AS NAZIV,") +
			 " Z.ADRESA AS ADRESA,Z.TELEFON AS TELEFON,N.SIFRA AS SIFRA_PROIZVODA,N.NAZIV AS PROIZVOD,Z.CIJENA AS CIJENA,Z.OPIS," +
			 " Z.DATUMKUPOVINE AS DATUM_KUPOVINE,Z.BROJPARAGONA AS BROJPARAGONA, Z.KOMPLETNOST AS KOMPLETNOST,R.NAZIV AS RAZLOG_REKLAMACIJE,Z.ROKRESENJA AS ROK_RESENJA,Z.BROJFISK AS BROJ_FISK,Z.SERIJSKIBROJ,Z.BRGARANCIJE AS BROJ_GARANCIJE,Z.DATUMRESENJA" +
			 " FROM zapisnikrek as Z" +
			 " LEFT OUTER JOIN nomen AS N ON Z.NOMENID=N.ID " +
			 " LEFT OUTER JOIN zalbe AS ZA ON Z.SIFRAZALBE=ZA.SIFRA " +
			 " LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM=R.SIFRA " +
			 " LEFT OUTER JOIN skla AS S ON Z.SKLAID=S.ID " +
			 " LEFT OUTER JOIN komt AS K ON Z.KOMTID=K.ID" +
		 	 " WHERE Z.SKLAID=?  AND Z.DOK=?" +
			 (Opcije.viseGodina ? " AND Z.GODINA=? " : "");

		// atributi preuzeti sa ekrana
		private int skladisteSifra = 0, skladisteId = 0;
		/**
		 * Complaint document number, and the DOK key together with skladisteId (and godina).
		 */
		private int dokument = 0;
		private int brojDana = 0;
		/**
		 * Code of the complaining person in vlbijeletenike, with the person's name, address and
		 * phone as stored there and in zapisnikrek.
		 */
		private int vlasnik = 0; private String naziv = "", adresa = "", telefon = "";
		private String opis = "";
		/**
		 * artikal and komitent are the codes typed on screen. artikalId and komitentId are the
		 * table IDs stored in NOMENID and KOMTID, and unosIspravanDo or citanje converts between
		 * the two.
		 */
		private int artikal = 0, artikalId = 0; private String seriskiBroj = "";
		private int komitent = 0, komitentId = 0; private Date datumRacuna = null, datumReklamacije = null;
		/**
		 * Codes from the zalbe and reklamacije tables, stored as SIFRAZALBE and SIFRAREKLAM.
		 */
		private int reklamacijaKupac = 0, reklamacijaProdavac = 0;
		/**
		 * zahtjev holds one letter, P, Z or V, taken from the radio buttons. zahtjevOpis is stored
		 * in the KOMPLETNOST column.
		 */
		private String zahtjev = "", zahtjevOpis = "";
		
		/**
		 * Company year from Procedure. It is part of every key and filter only when
		 * Opcije.viseGodina is set.
		 */
		private int godina = 0;

		// veze ka tabelama
		private JTextField txtSkladiste, txtSkladisteNatpis;
		private JTextField txtDokument, txtBrojDana;
		// podnosilac reklamacije
		private JTextField txtNaziv;
		private JTextField txtAdresa, txtTelefon;
		//roba
		private JTextField txtArtikal, txtArtikalOpis, txtSerijskiBroj, txtZahtjevOpis;
		private JTextField txtKomitent, txtKomitentOpis;
		private JTextField txtDatumRacuna, txtDatumReklamacije;
		//reklamacija kupca
		private JTextField txtReklamacijaKupac, txtReklamacijaKupacOpis;
		//reklamacija prodavca
		private JTextField txtReklamacijaProdavac;
		// opis
		private JTextArea txtOpis;
		private JTextField txtReklamacijaProdavacOpis;
		
		private JTextField txtVlasnik1;
		
		/**
		 * Table model for the frame's list, installed in the constructor.
		 */
		private DBTableModel mdlSpisak;

//		zahtev potrosaca
		private JRadioButton radioPopravka;
		private JRadioButton radioZamjena;
		private JRadioButton radioVracanje;
		
		/**
		 * Builds the frame on the given application and installs an empty DBTableModel in the
		 * inherited table. It fixes godina to the company year, so a frame opened before a year
		 * change keeps the old year.
		 */
		public ZapisnikOReklamacijiNoviTriomax(Application aApp) {
			super(aApp);
			this.setTitle("Potvrda o prijemu reklamacije");
			
			mdlSpisak = new DBTableModel();
			getTable().setModel(mdlSpisak);	
			
			this.godina = Procedure.godina_preduzeca;
			
			pack();
		}

		/**
		 * Creates every input widget and attaches its listeners. Each code field gets a
		 * ProveraUnosaListener on this frame, so leaving it triggers unosIspravanDo. Lookup fields
		 * are paired with a read-only name field, which NazivPoKljucuListener receives together
		 * with the table, key column and name column. Several validations later read those name
		 * fields to tell whether a code exists.
		 */
		protected void initComponents() {
			// skladiste
			txtSkladiste = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
			txtSkladiste.setDocument(new NumberDocument(11));
			txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(199);
			txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "skla", "SIFRA",
					"NAZIV"));
			txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
			
			txtDokument = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			txtDokument.addFocusListener(new ProveraUnosaListener(this));
			txtDokument.setDocument(new NumberDocument(11));	
		
			txtVlasnik1 = SwingUtil.createSelectAllTextField(40, true);
			
			txtVlasnik1.setDocument(new NumberDocument(6));
			txtVlasnik1.addFocusListener(new ProveraUnosaListener(this));
			// Besides the name lookup, the owner code also gets a SviPodaciZaSifruListener bound
			// to this frame.
			txtVlasnik1.addFocusListener(new SviPodaciZaSifruListener(this));
			
			txtNaziv = SwingUtil.createSelectAllTextField(359, true);
			txtNaziv.addFocusListener(new ProveraUnosaListener(this));
			txtNaziv.setDocument(new StringDocument(50));
			txtVlasnik1.addFocusListener(new NazivPoKljucuListener(txtVlasnik1, txtNaziv, "vlbijeletenike", "SIFRA",
					"IMEPREZIME"));
			txtVlasnik1.addKeyListener(KeyListeners.browseVlasnikaBlTehnike(txtVlasnik1, application));

			txtBrojDana = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
			txtBrojDana.setDocument(new NumberDocument(11));			
			
			txtAdresa = SwingUtil.createSelectAllTextField(400, true);
			txtAdresa.setDocument(new StringDocument(60));
			txtAdresa.addFocusListener(new ProveraUnosaListener(this));

			txtTelefon = SwingUtil.createSelectAllTextField(400, true);
			txtTelefon.setDocument(new StringDocument(40));
			txtTelefon.addFocusListener(new ProveraUnosaListener(this));
			
			txtArtikal = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			txtArtikal.addFocusListener(new ProveraUnosaListener(this));
			txtArtikal.setDocument(new NumberDocument(11));
			txtArtikalOpis = SwingUtil.createReadOnlyTextField(339);
			txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal, txtArtikalOpis, "nomen", "SIFRA", "NAZIV"));
			
			txtSerijskiBroj = SwingUtil.createSelectAllTextField(100, true);
			txtSerijskiBroj.setDocument(new StringDocument(40));
			txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
			
			txtZahtjevOpis = SwingUtil.createSelectAllTextField(198, true);
			txtZahtjevOpis.setDocument(new StringDocument(100));
			txtZahtjevOpis.addFocusListener(new ProveraUnosaListener(this));
						
			txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			txtKomitent.addFocusListener(new ProveraUnosaListener(this));
			txtKomitent.setDocument(new NumberDocument(11));
			txtKomitentOpis = SwingUtil.createReadOnlyTextField(339);
			txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentOpis, "komt", "SIFRA", "NAZIV"));
			txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, UnosFrame.potvrda));
			
			txtDatumRacuna = SwingUtil.createSelectAllTextField(100, true);
			txtDatumRacuna.setDocument(new DateDocument());
			txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));
			
			txtDatumReklamacije = SwingUtil.createSelectAllTextField(100, true);
			txtDatumReklamacije.setDocument(new DateDocument());
			txtDatumReklamacije.addFocusListener(new ProveraUnosaListener(this));
			
			txtReklamacijaKupac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
			txtReklamacijaKupac.addFocusListener(new ProveraUnosaListener(this));
			txtReklamacijaKupac.setDocument(new NumberDocument(11));
			txtReklamacijaKupacOpis = SwingUtil.createReadOnlyTextField(500);
			txtReklamacijaKupac.addFocusListener(new NazivPoKljucuListener(txtReklamacijaKupac, txtReklamacijaKupacOpis, "zalbe", "SIFRA", "NAZIV"));
			// Like the client browse, the complaint-reason browse is given the frame's potvrda
			// value.
			txtReklamacijaKupac.addKeyListener(KeyListeners.browseZalba(txtReklamacijaKupac, application, potvrda));
			
			txtReklamacijaProdavac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
			txtReklamacijaProdavac.addFocusListener(new ProveraUnosaListener(this));
			txtReklamacijaProdavac.setDocument(new NumberDocument(11));
			txtReklamacijaProdavacOpis = SwingUtil.createReadOnlyTextField(500);
			txtReklamacijaProdavac.addFocusListener(new NazivPoKljucuListener(txtReklamacijaProdavac, txtReklamacijaProdavacOpis, "reklamacije", "SIFRA", "NAZIV"));
			txtReklamacijaProdavac.addKeyListener(KeyListeners.browseReklamacija(txtReklamacijaProdavac, application));
			
			txtOpis = SwingUtil.createTextArea();
			txtOpis.addFocusListener(new ProveraUnosaListener(this));
			
			radioPopravka = SwingUtil.createJRadioButton("Popravka", false);
			// Zamjena starts selected, which matches naEkran's fallback when the stored request
			// letter is neither P nor V.
			radioZamjena = SwingUtil.createJRadioButton("Zamena", true);
			radioVracanje = SwingUtil.createJRadioButton("Vraćanje", false);
			
		}	
		
		/**
		 * Reads all widgets into fields. Number fields are parsed with a default of 0, and the
		 * later checks treat 0 as "not entered". It does not touch skladisteId, artikalId or
		 * komitentId, which only the lookups set. If no radio button is selected, zahtjev keeps
		 * its previous value.
		 */
		public void saEkrana() {
			skladisteSifra = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
			dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
			vlasnik = NumberUtil.strToIntDef(txtVlasnik1.getText().trim(), 0);
			naziv = txtNaziv.getText().trim();
			adresa = txtAdresa.getText().trim();
			telefon = txtTelefon.getText().trim();
			artikal = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
			komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
			datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
			datumReklamacije = Util.strToDate(txtDatumReklamacije.getText().trim());
			seriskiBroj = txtSerijskiBroj.getText().trim();
			brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
			opis = txtOpis.getText().trim();
			reklamacijaKupac = NumberUtil.strToIntDef(txtReklamacijaKupac.getText().trim(), 0);
			reklamacijaProdavac = NumberUtil.strToIntDef(txtReklamacijaProdavac.getText().trim(), 0);
			zahtjevOpis = txtZahtjevOpis.getText().trim();
			
			if (radioPopravka.isSelected())
				zahtjev = "P";
			else 
				if (radioZamjena.isSelected())
					zahtjev = "Z";
				else 
					if (radioVracanje.isSelected())
						zahtjev = "V";
		}
			
		/**
		 * Writes the fields back to the widgets. When no record was found, text fields are cleared
		 * and both dates default to today. It then refreshes the four lookup name fields so they
		 * match the codes just written. Any request letter other than P or V selects Zamjena.
		 */
		public void naEkran() {
			if (slogPronadjen) {
				txtDokument.setText(String.valueOf(dokument));
			}
			txtBrojDana.setText(slogPronadjen ? brojDana + "" : "");
			txtSerijskiBroj.setText(slogPronadjen ? seriskiBroj : "");
			txtVlasnik1.setText(slogPronadjen ?  vlasnik + "" : "");
			txtNaziv.setText(slogPronadjen ? naziv : "");
			txtAdresa.setText(slogPronadjen ? adresa : "");
			txtTelefon.setText(slogPronadjen ? telefon : "");
			txtArtikal.setText(slogPronadjen ? artikal + "" : "");
			txtKomitent.setText(slogPronadjen ? komitent + "" : "");
			txtReklamacijaKupac.setText(slogPronadjen ? reklamacijaKupac + "" : "");
			txtReklamacijaProdavac.setText(slogPronadjen ? reklamacijaProdavac + "" : "");
			txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumRacuna) : Util.formatDate(new Date()));
			txtDatumReklamacije.setText(slogPronadjen ? Util.formatDate(datumReklamacije) : Util.formatDate(new Date()));	
			txtZahtjevOpis.setText(slogPronadjen ? zahtjevOpis + "" : "");
			txtOpis.setText(slogPronadjen ? opis + "" : "");

			NazivPoKljucuListener.odreagujZa(txtArtikal);
			NazivPoKljucuListener.odreagujZa(txtKomitent);
			NazivPoKljucuListener.odreagujZa(txtReklamacijaKupac);
			NazivPoKljucuListener.odreagujZa(txtReklamacijaProdavac);
			
			// Case-insensitive, so a stored "p" also selects Popravka.
			if (zahtjev.equalsIgnoreCase("P"))
				radioPopravka.setSelected(true);
				else if (zahtjev.equalsIgnoreCase("V"))
					radioVracanje.setSelected(true);
				else radioZamjena.setSelected(true);			
		}
		
		/**
		 * Metoda poziva se nakon izlaska iz svakog polja unosa, kada je aControl komponenta
		 * koja je zadnja imala focus.
		 * 
		 * U ovoj metodi treba implementirati testiranje svih polja koja imaju kontrolu unosa podataka
		 * sa namjerom da u slucaju da postoji neki nedostatak korisnik bude pravilno obavjesten i vracen
		 * na to polje da otkloni taj nedostatak. Potrebno je realizovati slijedece konkretne implementacije
		 * od stereotipnih problema: ID polje je prazno i trebalo bi biti neophodno, i/ili ID polje pokazuje
		 * na neki slog nekog direktorija/tabele/dokumenta koji ne postoji.
		 * 
		 * Sva ostala testiranja, sta ok a sta ne, se implementiraju na individualnoj osnovi.
		 */
		public boolean unosIspravanDo(Component aControl) {
			// veze sa ostalim tabelama
			if (aControl == txtSkladiste) return true;	
				// Refreshes every field before any check, so each check below sees the current
				// screen. Leaving the warehouse field returns before this, which leaves the user
				// free to type a code first.
				saEkrana();
			// Validation runs in screen order, and every field returns true when it is the control
			// just left. Leaving a field therefore validates only the fields above it. For
			// example, leaving txtAdresa checks the warehouse, the document number, the radninalog
			// clash and the name, then stops.
			if (skladisteSifra == 0) { SwingUtil.prikaziNeispravanUnos(this, "Skladište je neophodno unijeti."); SwingUtil.setFocusTo(txtSkladiste, true); return false; } 
			if ((txtSkladisteNatpis.getText()).length() == 0 && skladisteSifra != 0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno skladište."); SwingUtil.setFocusTo(txtSkladiste, true); return false; }
	
			// Leaving the document field resolves the warehouse code to its skla ID, scoped by
			// company. citanje, upis and brisanje use that ID, so a document number typed without
			// leaving this field keeps the old skladisteId. The free-number lookup is then
			// filtered by SKLAID (and GODINA), and paramsRbr supplies values in that same order.
			if (aControl == txtDokument) {		
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
				dodajUslov("SIFRA", skladisteSifra); // atributi preuzeti sa ekrana
								
				CursorTableModel rs = readTab("skla");
				// An unknown warehouse code yields ID 0 here; the warehouse name check above
				// normally stops that case first.
				skladisteId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
				ArrayList<Object> paramsRbr = new ArrayList<Object>();
				paramsRbr.add(skladisteId);
				if (Opcije.viseGodina)
					paramsRbr.add(godina);
				
				PrviSlobodanBrojListener.pronadji(txtDokument, "zapisnikrek", "DOK", " where SKLAID=?  " + 
				(Opcije.viseGodina  ? " AND GODINA=? " : " "), paramsRbr, "ZAPISNIK");
				
				return true;
			}
					
			if (dokument == 0) { SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan."); SwingUtil.setFocusTo(txtDokument, true); return false;}
	
			// A complaint number already recorded as BRZAPISNIKA in a radninalog row of this
			// warehouse (and year) is refused, and the message names that work order's DOK.
			if (dokument != 0) {
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina); 
				dodajUslov("SKLAID", skladisteId); 
				dodajUslov("BRZAPISNIKA", dokument);
				CursorTableModel rs = readTab("radninalog");
				if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,"Broj zapisnika je proknjizen u radni nalog pod brojem dokumenta: " + rs.getIntAtCol("DOK"));
				SwingUtil.setFocusTo(txtDokument, true);
				return false;
				}
			}
	
			if (aControl == txtVlasnik1) return true;
			
				// Leaving the name field looks up the entered owner code in vlbijeletenike for
				// this company and, if found, fills the name, address and phone fields from it. If
				// the code is 0 or not found, vlasnik ends at 0 and the second block takes a free
				// SIFRA from vlbijeletenike. It then empties name, address and phone for entry of
				// a new person. Example: code 42 with no row gives vlasnik 0, then a fresh code
				// and blank fields.
				if (aControl == txtNaziv) {
				
				if (vlasnik != 0) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", vlasnik);
					CursorTableModel rs = readTab("vlbijeletenike");
					boolean klijentPronadjen = !rs.isEmpty();
					vlasnik = klijentPronadjen ? rs.getIntAtCol("SIFRA") : 0;
					naziv = klijentPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
					adresa = klijentPronadjen ? rs.getStringAtCol("ADRESA") : "";
					telefon = klijentPronadjen ? rs.getStringAtCol("TELEFON") : "";
					txtVlasnik1.setText(klijentPronadjen ? vlasnik + "" : "");
					txtNaziv.setText(klijentPronadjen ? naziv : "");
					txtAdresa.setText(klijentPronadjen ? adresa : "");
					txtTelefon.setText(klijentPronadjen ? telefon : "");			
				}
				if (vlasnik == 0) {
						PrviSlobodanBrojListener.pronadji(txtVlasnik1, "vlbijeletenike", "SIFRA", " where 1=1", null);
						vlasnik = NumberUtil.strToIntDef(txtVlasnik1.getText().trim(), 0);
						naziv = "";
						adresa = "";
						telefon = "";
						txtVlasnik1.setText(vlasnik + "");
						txtNaziv.setText(naziv);
						txtAdresa.setText(adresa);
						txtTelefon.setText(telefon);
				}					
				return true;
			}
			// From here on, every check assumes a name was entered for the person.
			if (naziv.equalsIgnoreCase("")) {
					SwingUtil.prikaziNeispravanUnos(this,"Unesite ime i prezime"); 
					SwingUtil.setFocusTo(txtNaziv, true); 
					return false; 
			}
			if (aControl == txtAdresa) return true;
			if (adresa.length() == 0) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu adresu");
				SwingUtil.setFocusTo(txtAdresa, true); 
				return false; 
			}
			if (aControl == txtTelefon) return true;
			// Both values come from the same widget after saEkrana, so this only fails if the
			// field changed since saEkrana ran.
			if (telefon.length() != 0 && (txtTelefon.getText()).length() == 0) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravn telefon.");
				SwingUtil.setFocusTo(txtTelefon, true);
				return false; 
			}
			if (aControl == txtKomitent) return true;
				// Refuses a client code whose name lookup came back empty. A client code of 0 is
				// accepted as long as a person name is present.
				if (((txtKomitentOpis.getText()).length() == 0 && komitent != 0) || (naziv.length() == 0 && komitent == 0)) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog komitenta.");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
			
			// Leaving the article field converts the client code into komitentId, which upis
			// stores as KOMTID. It then binds the article browse to the resolved warehouse ID and
			// year.
			if (aControl == txtArtikal) { 
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
			dodajUslov("SIFRA", komitent);
				
			CursorTableModel rs = readTab("komt");
			komitentId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
			KeyListeners.poveziBrowseArtikal(txtArtikal, application,skladisteId, godina, potvrda);
	
			return true;
			}
	
			if (artikal == 0){ 
				SwingUtil.prikaziNeispravanUnos(this, "Artikal je neophodno unijeti.");
				SwingUtil.setFocusTo(txtArtikal, true); 
				return false; 
			}	
			// A non-zero article code without a looked-up name means no matching nomen row.
			if (((txtArtikalOpis.getText()).length() == 0) && artikal != 0) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan artikal.");
				SwingUtil.setFocusTo(txtArtikal, true); 
				return false; } 
			
			// Leaving the sale-date field converts the article code into artikalId, which is
			// stored as NOMENID. Until this runs, artikalId keeps the value from the last citanje
			// or lookup.
			if (aControl == txtDatumRacuna ) { 
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
			dodajUslov("SIFRA", artikal);
			
			CursorTableModel rs = readTab("nomen");
			artikalId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
			return true;
			}
			
			if (datumRacuna == null) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa");
				SwingUtil.setFocusTo(txtDatumRacuna, true); 
				return false; 
			}
			
			if (aControl == txtDatumReklamacije) return true;
			if (datumReklamacije == null) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum reklamacije");
			SwingUtil.setFocusTo(txtDatumReklamacije, true); 
			return false; 
			}
			// after() is strictly later, so equal sale and complaint dates are accepted. A
			// complaint dated 5th for a sale on 6th is rejected.
			if (datumRacuna.after(datumReklamacije)) { 
				SwingUtil.prikaziNeispravanUnos(this, "Datum reklamacije ne može biti manj od datuma računa.");
				SwingUtil.setFocusTo(txtDatumReklamacije, true); 
				return false; 
			}
			
			// Only with TRIGEMA does the days field stop validation. Without it, the field is not
			// laid out and the chain runs on.
			if (aControl == txtBrojDana && Opcija.ukljuceno(Opcija.TRIGEMA)) return true;
			if (brojDana == 0) { 
				// Only the widget is set to 1; brojDana itself becomes 1 on the next saEkrana
				// call.
				txtBrojDana.setText("1");
			}
				
			if (aControl == txtSerijskiBroj) return true;
			// Leaving the description field checks whether the entered serial number already
			// appears in any zapisnikrek row and shows that row's DOK. The user may confirm and
			// continue, or is sent back to the serial field.
			if (aControl == txtZahtjevOpis) {
				if (seriskiBroj.length() != 0) {
					dodajUslov("SERIJSKIBROJ", seriskiBroj);
					CursorTableModel rs = findCol("zapisnikrek", "DOK");
					if (!rs.isEmpty()) {
						boolean result = SwingUtil.izmjenaPotvrdjena(this, "Ovaj serijski BROJ je već iskorišten na zapisniku br.  " + rs.getStringAtCol("DOK") + " !");
						if (!result) 
							{
						 	SwingUtil.setFocusTo(txtSerijskiBroj, true); 
						 	return false;
							}
					}
				}
				return true;
			}
			
	
			// The two complaint-reason codes are required and must resolve to a name, each checked
			// only once focus has passed its own field.
			if (aControl == txtReklamacijaKupac) return true; 
			if (reklamacijaKupac == 0) { 
				SwingUtil.prikaziNeispravanUnos(this, "Opis je neophodno unijeti.");
				SwingUtil.setFocusTo(txtReklamacijaKupac, true); 
				return false; 
			}
			if (((txtReklamacijaKupacOpis.getText()).length() == 0) && reklamacijaKupac != 0) { 
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opis."); 
				SwingUtil.setFocusTo(txtReklamacijaKupac, true); 
				return false; 
			}
	
			if (aControl == txtReklamacijaProdavac) return true;
			if (reklamacijaProdavac == 0) { 
					SwingUtil.prikaziNeispravanUnos(this, "Primedbu je neophodno unijeti.");
					SwingUtil.setFocusTo(txtReklamacijaProdavac, true); 
					return false; 
			}
			if (((txtReklamacijaProdavacOpis.getText()).length() == 0 ) && reklamacijaProdavac != 0) { 
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravanu primedbu.");
					SwingUtil.setFocusTo(txtReklamacijaProdavac, true); 
					return false; 
			}
			
			return true; 
		}
	
	/**
	 * Reloads the record first, so the confirmation text uses the stored name and nothing is
	 * deleted when no record matches the key on screen.
	 */
	@Override
	public void deletePressed(Component aControl) {
			citanje();
	if(!slogPronadjen) return;

	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Zapisnik \"" + naziv + "\"");
	if(!potvrda) return; else super.deletePressed(aControl);
	}
	
		/**
		 * Loads the complaint keyed by skladisteId, dokument and, with viseGodina, godina, and
		 * sets slogPronadjen. With TRIGEMA only BROJDANA is read, otherwise only SERIJSKIBROJ. The
		 * stored IDs are then mapped back to the skla, nomen and komt codes so that naEkran shows
		 * codes. A missing row gives 0.
		 */
		public boolean citanje() {
		saEkrana();

			dodajUslov("SKLAID", skladisteId); 
			dodajUslov("DOK", dokument);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			
			CursorTableModel rs = readTab("zapisnikrek");
		
			slogPronadjen = !rs.isEmpty();
			datumReklamacije = slogPronadjen ? rs.getDateAtCol("DATZAPISNIKA") : null;
			if (Opcija.ukljuceno(Opcija.TRIGEMA))
				brojDana = slogPronadjen ? rs.getIntAtCol("BROJDANA") : 0;
			else
				seriskiBroj = slogPronadjen ? rs.getStringAtCol("SERIJSKIBROJ") : "";
			reklamacijaKupac = slogPronadjen ? rs.getIntAtCol("SIFRAZALBE") : 0;
			reklamacijaProdavac = slogPronadjen ? rs.getIntAtCol("SIFRAREKLAM") : 0;
			vlasnik = slogPronadjen ? rs.getIntAtCol("VLASNIKBT") : 0; naziv = slogPronadjen ? rs.getStringAtCol("IMEPREZIME") : ""; adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : ""; telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
			artikalId = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0; komitentId = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0; datumRacuna = slogPronadjen ? rs.getDateAtCol("DATUMKUPOVINE") : null;
			zahtjev = slogPronadjen ? rs.getStringAtCol("ZAHTJEV") : ""; zahtjevOpis = slogPronadjen ? rs.getStringAtCol("KOMPLETNOST") : ""; opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
			
			// Each lookup call is preceded by its own dodajUslov, so conditions must be added
			// immediately before the read that uses them.
			dodajUslov("ID", skladisteId);
			rs = UnosFrame.findCol("skla", "SIFRA");
			skladisteSifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
			
			dodajUslov("ID", artikalId);
			rs = UnosFrame.readTab("nomen");
			artikal = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
			
			dodajUslov("ID", komitentId);
			rs = UnosFrame.readTab("komt");
			komitent = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
			return slogPronadjen;
			
		}
	
		/**
		 * Saves the person record first, then the complaint row under the same key as citanje. The
		 * stored IDs come from the lookups in unosIspravanDo and citanje, not from the typed
		 * codes. The TRIGEMA columns mirror those in citanje, apart from KOMPLETNOST.
		 */
		@Override
		public boolean upis() {
			upisStranke();
			
			boolean result = false;
			
			dodajUslov("SKLAID", skladisteId); 
			dodajUslov("DOK", dokument);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
	
			dodajUpis("VLASNIKBT", vlasnik);
			dodajUpis("IMEPREZIME", naziv);
			dodajUpis("ADRESA", adresa);
			dodajUpis("TELEFON", telefon);
			dodajUpis("NOMENID", artikalId);
			dodajUpis("KOMTID", komitentId);
			dodajUpis("DATUMKUPOVINE", datumRacuna);
			dodajUpis("DATZAPISNIKA", datumReklamacije);
			if (Opcija.ukljuceno(Opcija.TRIGEMA))
				dodajUpis("BROJDANA", brojDana);
			else {
				dodajUpis("SERIJSKIBROJ", seriskiBroj);
				dodajUpis("KOMPLETNOST", zahtjevOpis);
			}
			dodajUpis("SIFRAZALBE", reklamacijaKupac);
			dodajUpis("SIFRAREKLAM", reklamacijaProdavac);
			dodajUpis("ZAHTJEV", zahtjev);
			dodajUpis("OPIS", opis);

			result = UnosFrame.insertTab("zapisnikrek");
			
			return result;
		}
		
		/**
		 * Deletes the complaint row with the same key as citanje and upis. It does not touch the
		 * vlbijeletenike person row.
		 */
		public boolean brisanje() 
		{
			dodajUslov("SKLAID", skladisteId); 
			dodajUslov("DOK", dokument);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			return deleteTab("zapisnikrek");
		}	
		
		/**
		 * Panel for the person: warehouse and document number on the first row, then owner code
		 * with name, address, phone and client.
		 */
		private JPanel kupac()	
		{
			JPanel kupac = createBorderPane();
	
			JPanel content = createGridPane(0, 1);
			
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Skladište:", 100));
			row.add(txtSkladiste);
			row.add(txtSkladisteNatpis);
			row.add(SwingUtil.createJLabel("Br.zapisnika:", 75));
			row.add(txtDokument);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ime i prezime:", 100));
			row.add(txtVlasnik1);
			row.add(txtNaziv);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Adresa:", 100));
			row.add(txtAdresa);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Telefon:", 100));
			row.add(txtTelefon);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Komitent:", 100));
			row.add(txtKomitent);
			row.add(txtKomitentOpis);
			content.add(row);
			
			kupac.add(content, BorderLayout.NORTH);
			
			return kupac;
		}
		
		/**
		 * Goods panel: article, sale and complaint dates, the TRIGEMA-dependent row, the request
		 * label and the three request radio buttons. The buttons are placed in one radio group
		 * pane of one row by three.
		 */
		private JPanel roba()
		{
			JPanel roba = createBorderPane();
			
			JPanel content = createGridPane(0, 1);
			
			JPanel row = createFlowPane();
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Naziv robe:", 100));
			row.add(txtArtikal);
			row.add(txtArtikalOpis);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum prodaje:", 100));
			row.add(txtDatumRacuna);
			row.add(SwingUtil.createJLabel("Datum reklamacije:", 100));
			row.add(txtDatumReklamacije);
			
			content.add(row);
			
			row = createFlowPane();
			if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
				row.add(SwingUtil.createJLabel("Broj dana:", 100));
				row.add(txtBrojDana);
			}
			else {
				row.add(SwingUtil.createJLabel("Serijski broj:", 100));
				row.add(txtSerijskiBroj);
				row.add(SwingUtil.createJLabel("Opis:", 100));
				row.add(txtZahtjevOpis);
			}
			content.add(row);
			
			
			row = createFlowPane();
			if (Opcija.ukljuceno(Opcija.TRIGEMA)) 
				row.add(SwingUtil.createJLabel("Zahtev potrošača (otklanjanje greške kod robe, zamena ili vraćanje novca) ",378));
			else row.add(SwingUtil.createJLabel("Zahtev potrošača (popravka, zamena ili vraćanje novca) ",378));
			content.add(row);
			
			JPanel radioContent = UnosFrame.createGridPane(1, 1);
			row = UnosFrame.createFlowPane();
			
			ArrayList<JRadioButton> rBtnVrsta = new ArrayList<JRadioButton>();
			row.add(SwingUtil.createJLabel(" ", 100));
			rBtnVrsta.add(radioPopravka);
			rBtnVrsta.add(radioZamjena);
			rBtnVrsta.add(radioVracanje);
			row.add(SwingUtil.createRadioGroupPane(rBtnVrsta, 1, 3));
		
			radioContent.add(row);
			
			roba.add(content, BorderLayout.NORTH);
			roba.add(radioContent, BorderLayout.SOUTH);
			
			return roba;
		}
		
		/**
		 * Single row holding the buyer's complaint-reason code and its looked-up name.
		 */
		private JPanel reklamacijaKupac()
		{
			JPanel reklamacijaKupac = createBorderPane();
			
			JPanel content = createGridPane(0, 1);
			
			JPanel row = createFlowPane();
			row.add(txtReklamacijaKupac);
			row.add(txtReklamacijaKupacOpis);
			content.add(row);
			
			reklamacijaKupac.add(content, BorderLayout.NORTH);
			
			return reklamacijaKupac;
		}
		
		private JPanel reklamacijaProdavac()
		{
			JPanel reklamacijaProdavac = createBorderPane();
			
			JPanel content = createGridPane(0, 1);
			
			JPanel row = createFlowPane();
			row.add(txtReklamacijaProdavac);
			row.add(txtReklamacijaProdavacOpis);
			content.add(row);
			
			reklamacijaProdavac.add(content, BorderLayout.NORTH);
			
			return reklamacijaProdavac;
		}
				
		/**
		 * Remarks panel holding the multiline description in a scroll pane 550 by 60.
		 */
		private JPanel napomena()
		{
			JPanel napomena = createBorderPane();
			
			JPanel content = createGridPane(0, 1);
			
			JPanel row = createFlowPane();
			row.add(SwingUtil.areaInScrollPane(txtOpis, 550, 60), BorderLayout.SOUTH);
			content.add(row);
			
			napomena.add(content, BorderLayout.NORTH);
			
			return napomena;
		}
		
		/**
		 * Stacks the person and goods boxes at the top and the two complaint-reason boxes in the
		 * centre. The remarks box is added at the bottom only without TRIGEMA, even though txtOpis
		 * is still read and stored in both modes.
		 */
		protected void layoutComponents(final Container aContainer) {
			// main panel
			JPanel panelGlavni = createBorderPane();
			
			JPanel panelGlavniGrid = createGridPane(0, 1);
			
			JPanel panelGlavniGridOpis = createGridPane(0, 1);
			
			JPanel panelGlavniGridNapomena = createGridPane(0, 1);
		
			// panels (boxes)
			JPanel kupac = createGridPane(1, 1);
			JPanel roba = createGridPane(1, 1);
			JPanel reklamacijaKupac = createGridPane(1, 1);
			JPanel reklamacijaProdavac = createGridPane(1, 1);
			JPanel napomena = createGridPane(1, 1);
			
			kupac.add(kupac());
			SwingUtil.addTitledBorder(kupac, "Naziv, adresa i kontakt telefon podnosioca reklamacije");
			
			roba.add(roba());
			SwingUtil.addTitledBorder(roba, "Roba");
			
			reklamacijaKupac.add(reklamacijaKupac());
			SwingUtil.addTitledBorder(reklamacijaKupac, "Opis reklamacije na robu");

			reklamacijaProdavac.add(reklamacijaProdavac());
			SwingUtil.addTitledBorder(reklamacijaProdavac, "Primedba prodavca u vezi sa reklamacijom");
			
			napomena.add(napomena());
			SwingUtil.addTitledBorder(napomena, "Napomena");
			
			panelGlavniGrid.add(kupac);
			panelGlavniGrid.add(roba);
			
			panelGlavniGridOpis.add(reklamacijaKupac);
			panelGlavniGridOpis.add(reklamacijaProdavac);
			
			panelGlavniGridNapomena.add(napomena);
					
			panelGlavni.add(panelGlavniGrid, BorderLayout.NORTH);
			panelGlavni.add(panelGlavniGridOpis, BorderLayout.CENTER);
			if (!Opcija.ukljuceno(Opcija.TRIGEMA))
				panelGlavni.add(panelGlavniGridNapomena, BorderLayout.SOUTH);
			
			aContainer.add(panelGlavni);
		}	
		
		/**
		 * After a successful action, clears the form by redrawing it as "not found" (empty fields,
		 * today's dates) and returns focus to the warehouse field to start the next record.
		 */
		public void posleUspeleAkcije() {
			slogPronadjen = false;
			naEkran();
			SwingUtil.setFocusTo(txtSkladiste, true);
	}
	
		/**
		 * Prints the record whose key is currently in the fields. Since izbor is fixed, aReport is
		 * always PotvrdaReklamacije. The parameter list follows the placeholder order of
		 * SQL_REPORT. The report runs only if the print dialog is confirmed, with its title passed
		 * as izv_naslov.
		 */
		public void printPressed(Component aControl) {
			String izbor = "Potvrda reklamacije";
			
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("trigema", Opcija.ukljuceno(Opcija.TRIGEMA));
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(skladisteId);
			params.add(dokument);
			if (Opcije.viseGodina)
				params.add(godina);
			
			String aReport = izbor.equalsIgnoreCase("Potvrda reklamacije") ? "PotvrdaReklamacije" : "OdlukaReklamacije";
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, getTitle());
			if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}
		
		/**
		 * Writes the person's name, address and phone into vlbijeletenike, keyed by company and
		 * owner code. upis calls it before writing the complaint.
		 */
		protected boolean upisStranke()	{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", vlasnik);
			
			dodajUpis("IMEPREZIME", naziv);
			dodajUpis("ADRESA", adresa);
			dodajUpis("TELEFON", telefon);

			return insertTab("vlbijeletenike");
		}
		
		/**
		 * On close, deletes kontrola rows for this computer name whose ZAPISNIK is non-zero,
		 * limited to the company year when viseGodina is set.
		 */
		@Override
		public void onClose() {
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SIFKOR", Procedure.computername);
			dodajUslov("ZAPISNIK <> ", 0);
			deleteTab("kontrola");
		}
}
