package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Entry frame for a document: it builds the header and item input fields. When the fiscal printer
 * option is on, it also prepares the printer's file exchange folder and starts polling it for
 * errors.
 */
public class Faktura1 extends PrometFrame {

	/**
	 * The fiscal setup runs first because it can dispose the frame and return before any input
	 * field is created.
	 */
	protected void initComponents() {
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// ESIR mode needs the fiscal option on and an option name that starts or ends with "ES",
		// ignoring case. For example, both "ESxx" and "xxES" qualify.
		fisk_ESIRInit = (opcKasaFiskal && ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES")) || (Opcija
				.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"))));
		fisk_ESIR = fisk_ESIRInit;
		// Galeb mode is chosen only by the option name starting with "GA", ignoring case.
		fisk_galeb = opcKasaFiskal && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
		SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
		if (opcKasaFiskal) {
			// These conditions are added before the fis_lok read.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RACUNAR", Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");
			// Outside version "S", a fis_lok row overrides the ESIR flag, which then holds only
			// when STAMPAC is "ES". An empty fis_lok keeps the flag taken from the option name.
			if (!Opcije.verzija.equalsIgnoreCase("S")) {
				fisk_ESIR = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES")
						: fisk_ESIR);
			}
			// This override applies in every version. An empty fis_lok keeps the value taken from
			// the option name.
			fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA")
					: fisk_galeb);
			// The path is taken from the first of these that applies: the fis_lok LOKACIJA, a
			// non-empty option description, the ESIR default ("C:/POS/IN/" in version "S",
			// "C:\ESIR\" otherwise), or "c:\temp\". Subfolder names are appended with no
			// separator, so the path must end with one. For example, "c:\temp\" + "greske" gives
			// "c:\temp\greske".
			opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
					: ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija
							.opis(Opcija.FISKALNA_KASA) : (fisk_ESIR ? (Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/"
							: "C:\\ESIR\\") : "c:\\temp\\")));
			// Outside ESIR mode the exchange folder must already exist. If it does not, the user
			// is told and the frame is disposed, and the return leaves every input field unbuilt.
			if (!fisk_ESIR && !new File(opcFiskalPutanja).exists()) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
				this.dispose();
				return;
			} else if (!fisk_ESIR) {
				// Galeb answers in FROM_FP/, other printers in the root folder. Leftover .err and
				// .ok files there are deleted before the polling timer starts.
				File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
				if (file.exists() && file.isDirectory()) {
					File[] fList = file.listFiles();
					for (int i = 0; i < fList.length; i++) {
						if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}
			// The greske folder sits under OUT/ for ESIR, under FROM_FP/ for galeb, and in the
			// root folder otherwise. mkdir creates only the last level, so OUT/ or FROM_FP/ must
			// already exist.
			File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : (fisk_galeb ? "FROM_FP/" : "")) + "greske");
			if (!file.exists()) {
				file.mkdir();
			}
			// ESIR gets no beep. Galeb receives it through TO_FP/, and other printers through the
			// root folder.
			if (!fisk_ESIR) {
				Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);
			}

			// periodically checks for errors reported by the fiscal printer
			ActionListener traziGreske = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					traziGresku();
				}
			};
			// The Swing timer fires every 50 ms on the event dispatch thread, so traziGresku
			// blocks the UI while it runs. The timer keeps firing until it is stopped through this
			// field.
			timer = new Timer(50, traziGreske);
			timer.start();
		}

		
		opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		radi = Opcija.ukljuceno(Opcija.RADI);
		opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		
		//faktura
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4, 15);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260, Color.black, 15);
		txtSifras
				.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtGodina = SwingUtil.createSelectAllTextField(50, true, 4, 15);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtBrdok = SwingUtil.createSelectAllTextField(80, true, 4, 15);
		txtBrdok.addFocusListener(new ProveraUnosaListener(this));
		txtBrdok.setDocument(new NumberDocument(9));
		// sklaid and godina are ints passed by value, so the browse keeps the values they have at
		// this moment. Later changes to the fields are not seen by it.
		KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, potvrda);

		txtStorno = SwingUtil.createSelectAllTextField(25, true, 4, 15);
		txtStorno.setDocument(new DaNeDocument());
		txtStorno.addFocusListener(new ProveraUnosaListener(this));
		txtStorno.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatumStorno = SwingUtil.createSelectAllTextField(85, true, 4, 15);
		txtDatumStorno.setDocument(new DateDocument());
		txtDatumStorno.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(100, true, 4, 15);
		txtSifrak.setDocument(new NumberDocument(8));
		txtKomtPdv = SwingUtil.createReadOnlyTextField(19);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(750, Color.black, 15);
		// Two lookups on the same KOMT row fill two fields: NAZIV goes into the name field and PDV
		// into txtKomtPdv.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtPdv, "KOMT", "SIFRA", "PDV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application, potvrda));

		txtKupac_tipNaziv = SwingUtil.createReadOnlyTextField(110, Color.black, 15);
		txtKupac_tip = SwingUtil.createSelectAllTextField(30, true, 4, 15);
		txtKupac_tip.setDocument(new NumberDocument(3));

		txtKupac_tip.addFocusListener(new NazivPoKljucuListener(txtKupac_tip, txtKupac_tipNaziv, "kupac_tip", "SIFRA",
				"NAZIV"));
		txtKupac_tip.addKeyListener(KeyListeners.browseTipKupca(txtKupac_tip, application));
		txtKupac_tip.addFocusListener(new ProveraUnosaListener(this));

		txtKupacID = SwingUtil.createSelectAllTextField(150, true, 2, 15);
		txtKupacID.setDocument(new StringDocument(20));
		txtKupacID.addFocusListener(new ProveraUnosaListener(this));

		txtKupac_opctipNaziv = SwingUtil.createReadOnlyTextField(110, Color.black, 15);
		txtKupac_opctip = SwingUtil.createSelectAllTextField(30, true, 4, 15);
		txtKupac_opctip.setDocument(new NumberDocument(3));

		txtKupac_opctip.addFocusListener(new NazivPoKljucuListener(
				txtKupac_opctip, txtKupac_opctipNaziv, "kupac_opctip", "SIFRA",
				"NAZIV"));
		txtKupac_opctip.addKeyListener(KeyListeners.browseOpcTipKupca(
				txtKupac_opctip, application));
		txtKupac_opctip.addFocusListener(new ProveraUnosaListener(this));

		txtKupacOpcID = SwingUtil.createSelectAllTextField(100, true, 2, 15);
		txtKupacOpcID.setDocument(new StringDocument(20));
		txtKupacOpcID.addFocusListener(new ProveraUnosaListener(this));

		txtRefID = SwingUtil.createSelectAllTextField(340, true, 2, 15);
		txtRefID.setDocument(new StringDocument(50));
		txtRefID.addFocusListener(new ProveraUnosaListener(this));

		txtVreme_ref = SwingUtil.createSelectAllTextField(348, true, 2, 15);
		txtVreme_ref.setDocument(new StringDocument(50));
		txtVreme_ref.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(95, true, 4, 15);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(85, true, 4, 15);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtDatisp_od = SwingUtil.createSelectAllTextField(85, true, 4, 15);
		txtDatisp_od.setDocument(new DateDocument());
		txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));

		txtDatisp_do = SwingUtil.createSelectAllTextField(85, true, 4, 15);
		txtDatisp_do.setDocument(new DateDocument());
		txtDatisp_do.addFocusListener(new ProveraUnosaListener(this));

		// txtPdv_dod depends on the version. "B" allows only 1 to 10 or X. "S" allows 5 free
		// characters with an obr_popdv lookup and browse. Any other version keeps the field's
		// default document.
		txtPdv_dod = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") ? 30 : 25), true, 2, 15);
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" },
					true));
		}
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));
			// txtPdv_dodNatpis is created only in version "S" and stays null in every other
			// version.
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(963);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA",
					"NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));

		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtOdnos = SwingUtil.createSelectAllTextField(85, true, 4, 15);
		txtOdnos.setDocument(new NumberDocument(10, 3));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));

		txtPlacanje = SwingUtil.createSelectAllTextField(100, true, 2, 15);
		txtPlacanje.setDocument(new StringDocument(20));

		txtPlacanje.addFocusListener(new ProveraUnosaListener(this));

		txtR_Z = SwingUtil.createSelectAllTextField(25, true);
		// The only accepted value is "G".
		txtR_Z.setDocument(new SelectOneDocument(new String[] { "G" }, true));
		txtR_Z.addFocusListener(new ProveraUnosaListener(this));

		txtOtprem = SwingUtil.createSelectAllTextField(85, true, 2, 15);
		// The length limit is 20 under bn_televizija and 10 otherwise.
		if (Dodatak.bn_televizija())
		txtOtprem.setDocument(new StringDocument(20));
		else
			txtOtprem.setDocument(new StringDocument(10));
		
		txtOtprem.addFocusListener(new ProveraUnosaListener(this));

		txtBrAvansPor = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") ? 70 : 25), true, 4, 15);
		txtBrAvansPor.setDocument(new NumberDocument(6));

		txtBrAvansPor.addFocusListener(new ProveraUnosaListener(this));

		txtGodinaAvansa = SwingUtil.createSelectAllTextField(70, true, 4, 15);
		txtGodinaAvansa.setDocument(new NumberDocument(6));
		txtGodinaAvansa.addFocusListener(new ProveraUnosaListener(this));

		txtKonacanRacun = SwingUtil.createSelectAllTextField(70, true, 4, 15);
		txtKonacanRacun.setDocument(new NumberDocument(6));
		txtKonacanRacun.addFocusListener(new ProveraUnosaListener(this));

		txtOtpizv = SwingUtil.createSelectAllTextField(85, true, 2, 15);
		// The length limit is 50 under ciklonizacija and 20 otherwise.
		txtOtpizv.setDocument(new StringDocument(Dodatak.ciklonizacija()?50:20));
		txtOtpizv.addFocusListener(new ProveraUnosaListener(this));

		txtKljucPdvOslobodjenja = SwingUtil.createSelectAllTextField(150, true, 2, 15);
		txtKljucPdvOslobodjenja.setDocument(new StringDocument(200));
		txtKljucPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

		txtBrojPdvOslobodjenja = SwingUtil.createSelectAllTextField(85, true, 2, 15);
		txtBrojPdvOslobodjenja.setDocument(new StringDocument(200));
		txtBrojPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

		txtNapomena = SwingUtil.createSelectAllTextField(878, true, 2, 15);
		txtNapomena.setDocument(new StringDocument(300));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.addKeyListener(KeyListeners.browseNapomenaOpis1(txtNapomena, application));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true, 2, 15);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtGotovina = SwingUtil.createSelectAllTextField(25, true, 2, 15);
		txtGotovina.setDocument(new DaNeDocument());
		txtGotovina.addFocusListener(new ProveraUnosaListener(this));

		
		// faktura
		txtRbr = SwingUtil.createSelectAllTextField(28, true, 4, 15);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));

		// faktura
		txtUsluga = SwingUtil.createSelectAllTextField((opcijaFaktRabat ? 60 : 80), true, 4, 15);
		txtUsluga.setDocument(new NumberDocument(6));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		// Selecting a USLUGA code fills the description and the price from that row. Under
		// ciklonizacija it also fills the text area.
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpis, "USLUGA", "SIFRA", "NAZIV"));
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtCena, "USLUGA", "SIFRA", "CENA"));
		if(Dodatak.ciklonizacija()){
			txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtOpisArea, "USLUGA", "SIFRA", "NAZIV"));
		}
		// With the RADI option on, the service browse uses its own variant, which takes no
		// potvrda.
		if (radi) {
			txtUsluga.addKeyListener(KeyListeners.browseUslugaRadi(txtUsluga, application));
		} else {
			txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application, potvrda));
		}
		txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));

		// Under bn_televizija the description is limited to 150 characters in a wider field.
		// Otherwise the limit is 2000, with a width that depends on the options.
		if (Dodatak.bn_televizija()) {
			txtOpis = SwingUtil.createSelectAllTextField(250, true, 2, 15);
			txtOpis.setDocument(new StringDocument(150));
		} else {
			txtOpis = SwingUtil.createSelectAllTextField((opcija_provizija ? 220
					: (opcijaFaktRabat ? 280 : 320)), true, 2, 15);
			txtOpis.setDocument(new StringDocument(2000));
		}
		
		txtOpisArea = SwingUtil.createTextArea();
		txtOpisArea.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(KeyListeners.browseUslugaOpis(txtOpis, application, potvrda));

		txtKonto = SwingUtil
				.createSelectAllTextField((opcija_provizija ? 60
						: (opcijaFaktRabat ? 70 : 90)), true, 2, 15);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));

		txtJm = SwingUtil.createSelectAllTextField(35, true, 2, 15);
		txtJm.setDocument(new StringDocument(3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField((opcija_provizija ? 70
				: (opcijaFaktRabat ? 85 : 85)), true, 4, 15);
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		// Quantity keeps 5 decimals under bn_televizija and 3 otherwise.
		txtKol.setDocument(new NumberDocument(12, Dodatak.bn_televizija() ? 5 : 3));

		txtCena = SwingUtil.createSelectAllTextField((opcija_provizija ? 70 : (opcijaFaktRabat ? 85 : 110)), true, 4, 15);
		// Price keeps 5 decimals under bn_televizija or ciklonizacija and 3 otherwise.
		txtCena.setDocument(new NumberDocument(12, (Dodatak.bn_televizija() || Dodatak.ciklonizacija() ? 5 : 3)));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		txtBezRabata = SwingUtil.createSelectAllTextField(80, true, 4, 15);
		txtBezRabata.setDocument(new NumberDocument(12, 3));
		txtBezRabata.addFocusListener(new ProveraUnosaListener(this));
		
		txtProvizija = SwingUtil.createSelectAllTextField(100, true, 4, 15);
		txtProvizija.setDocument(new NumberDocument(12, 3));
		txtProvizija.addFocusListener(new ProveraUnosaListener(this));

		txtSifpor = SwingUtil.createSelectAllTextField((opcijaFaktRabat ? 50 : 80), true, 4, 15);
		txtSifpor.setDocument(new NumberDocument(3));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));
		txtPoreznaziv = SwingUtil.createReadOnlyTextField(150, Color.black, 15);
		txtSifpor
				.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtPoreznaziv, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

		txtVred = SwingUtil.createSelectAllTextField((opcija_provizija ? 96
				: (opcijaFaktRabat ? 100 : 110)), true, 4, 15);

		txtVred.setDocument(new NumberDocument(12, 3));
		txtVred.addFocusListener(new ProveraUnosaListener(this));
		// Focus moves from the value field to the first button, so pnlButtons must already hold at
		// least one component at this point.
		txtVred.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRabvel = SwingUtil.createSelectAllTextField(80, true, 4, 15);
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		txtIznosrab = SwingUtil.createSelectAllTextField(80, true, 4, 15);
		txtIznosrab.setDocument(new NumberDocument(12, 2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

		// ekran
		// faktura
		txtUkupanporez = SwingUtil.createReadOnlyTextField(116, 4,
				Color.black, 15);
		txtIznosporeza = SwingUtil.createReadOnlyTextField(110, 4,
				Color.black, 15);
		txtSaldovred = SwingUtil.createReadOnlyTextField(200, 4, Color.black,
				20, false);
		txtSaldoporez = SwingUtil.createReadOnlyTextField(200, 4, Color.black,
				20, false);
		txtSaldouk = SwingUtil.createReadOnlyTextField(200, 4, Color.black, 20,
				false);
		txtMjestoTroska = SwingUtil
				.createReadOnlyTextField(116, 2, Color.black, 15);
		// Deletion of the whole document is bound to this frame through BrisanjeDokAction.
		btnDeleteDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));
		
	}
	private int godina = 0;
	private JTextField txtMjestoTroska;

	private String opis = "";
	private int sklaid = 0;
	/**
	 * The fiscal exchange folder path, set by initComponents. It has no effect when the fiscal
	 * option is off.
	 */
	String opcFiskalPutanja = "";
	boolean fisk_ESIR = false;
	/**
	 * fisk_ESIRInit keeps the value taken from the option name alone. fisk_ESIR may later be
	 * replaced by the fis_lok row.
	 */
	boolean fisk_ESIRInit = false;
	boolean fisk_galeb = false;
	private JTextField txtGotovina;
	private JTextField txtProvizija;
	private JTextField txtR_Z;
	private JTextField txtKljucPdvOslobodjenja;
	private JTextField txtBrojPdvOslobodjenja;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBrdok;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtGodina;
	private JTextField txtStorno;
	private JTextField txtDatumStorno;
	private JTextField txtRbr;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtKomtPdv;
	private JTextField txtDatum;
	private JTextField txtDatisp_od;
	private JTextField txtDatisp_do;
	private JTextField txtOdnos;
	private JTextField txtPlacanje;
	private JTextField txtOtprem;
	private JTextField txtBrAvansPor;
	private JTextField txtGodinaAvansa;
	private JTextField txtKonacanRacun;
	private JTextField txtOtpizv;
	private JTextField txtNapomena;
	private JTextField txtUsluga;
	private JTextField txtOpis;
	private JTextArea  txtOpisArea;
	private JTextField txtKonto;
	private JTextField txtJm;
	private JTextField txtCena;
	private JTextField txtBezRabata;
	private JTextField txtSifpor;
	private JTextField txtVred;
	private JTextField txtPoreznaziv;
	private JTextField txtUkupanporez;
	private JTextField txtIznosporeza;
	private JTextField txtSaldovred;
	private JTextField txtSaldoporez;
	private JTextField txtValuta;
	private JTextField txtKol;
	private JTextField txtPdvDN;
	private JTextField txtSaldouk;
	private JTextField txtRabvel;
	private JTextField txtIznosrab;
	boolean opcKasaFiskal = false;
	/**
	 * opcKasaFiskalInit keeps the option value read when the frame was built, alongside
	 * opcKasaFiskal.
	 */
	boolean opcKasaFiskalInit = false;
	boolean opcija_uplate = false;
	boolean opcija_provizija = false;
	boolean opcijaFaktRabat = false;
	boolean radi = false;
	Timer timer;

	private JButton btnDeleteDok;
	private JTextField txtKupacID;
	private JTextField txtKupacOpcID;
	
	private JTextField txtKupac_tip;
	private JTextField txtKupac_tipNaziv;
	private JTextField txtKupac_opctip;
	private JTextField txtKupac_opctipNaziv;
	
	private JTextField txtRefID;
	private JTextField txtVreme_ref;
}
