package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Entry screen for pro forma invoices (PREDRAC header, predracs items). It shows the selected
 * item, stock and totals, and handles deleting documents and changing the payment type.
 */
public class PrometPredracun extends PrometFrame {

	
	private String vrprom = "";
	private int dok = 0;
	private double kompak = 0D;
	private Date dpo = null;
	private Date datumServera = null;
	private String jm = "";
	private double iznosrab = 0D;
	private double pdv = 0D;
	private double izpdv = 0D;
	private double lager_kolrez = 0D;
	private Date	 rok_trajanja;
	private int sifran = 0;
	private String serija = "";
	private String nomenNaziv = "";
	private double zalihe = 0D;
	private double kol = 0D;
	private double malcen = 0D;
	private double rabvel = 0D;
	private double prodiznos = 0D;
	private double nabcena = 0D;
	private double saldovrednost = 0D;
	private double saldorabat = 0D;
	private double saldopdv = 0D;
	private double saldoosnovica = 0D;
	private double zaplacanje = 0D;
	private double saldomarza = 0D;
	private int godina = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int predracid = 0;
	private double transportnoPakovanje = 0;
	
	CursorTableModel pom_kartica;
    private double akcRabat = 0;
    private double redRabat = 0D;
    private int sifkor = 0;
	private JTextField txtAkcRabat;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtDok;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtNabavnaCijena;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtZalihe;
	private JTextField txtZalihe_rez;
	private JTextField txtSaldovrednost;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JTextField txtBar;
	private JTextField txtSaldomarza;
	private JTextField txtCena1;
	private JTextField txtCenaMP;
	private JTextField txtCena15;
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JTextField txtTransportnoPakovanje;
	private JTextField txtBrojUgovoraBolnica;

	private String brojUgovoraBolnica;
	private String brojUgovora;
	private JRadioButton radioMP_Gotovina;
	private JRadioButton radioMP_Virman;
	private JRadioButton radioMP_Cek;
	private JRadioButton radioMP_Kartica;
	private JCheckBox checkZatvoren;
	
	 boolean opcAkcRabat = false;
	 boolean opcija_medicopharm = false;
	 boolean opcija_trigma = false;
	 boolean opcijaBolnica = false;
	 
	/**
	 * Fills the item fields from the loaded item. Each field is blanked when stavkaPronadjena is
	 * false.
	 */
	public void naEkranStavku() {
		txtSifran.setText(this.stavkaPronadjena ? sifran + "" : "");
		
		SystemOut.println("potvrda.odreaguj-"+potvrda.odreaguj);
		SystemOut.println("stavkaPronadjena-"+stavkaPronadjena);
		// A false potvrda.odreaguj skips the next barcode refresh and focus jump once, then resets
		// to true. Under TREND, naEkranTab2 clears it so that an entered barcode is not
		// overwritten.
		if (!Dodatak.trend() || !stavkaPronadjena) {
			if (potvrda.odreaguj) {
				txtBar.setText(this.stavkaPronadjena ? sifran + "" : "");
			} else {
				potvrda.odreaguj = true;
			}
		}
		if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
			txtSerija.setText(this.stavkaPronadjena ? serija + "" : "");
		}
		if (Opcije.serija) {
			txtRokTrajanja
					.setText(this.stavkaPronadjena ? Util.formatDate(rok_trajanja)
							: "");
		}
		if (opcijaBolnica) {
			txtBrojUgovoraBolnica.setText(this.stavkaPronadjena ? brojUgovoraBolnica + "" : "");
		}
		txtKol.setText(this.stavkaPronadjena ? kol + "" : "");
		txtProdiznos.setText(this.stavkaPronadjena ? prodiznos + "" : "");
		// With TENDER, a contract number and no discount amount, the list price is shown.
		// Otherwise the unit price is prodiznos / kol to 3 decimals, e.g. 100 / 3 = 33.333.
		// brojUgovora must be non-null when TENDER is on. A kol of 0 gives a double division by
		// zero, which does not throw.
		txtProdcena.setText(this.stavkaPronadjena ? (Opcija.ukljuceno(Opcija.TENDER) 
				&& brojUgovora.length()>0 && iznosrab==0.0 ? malcen+"" : NumberUtil. round(prodiznos / kol,3))+ "" : "");
		txtMalcen.setText(this.stavkaPronadjena ? malcen + "" : "");
		// With action discount on, the regular discount goes here and the action discount has its
		// own field.
		txtRabvel.setText(this.stavkaPronadjena ? 
				((opcAkcRabat ? redRabat : rabvel) + "") : "");
		txtAkcRabat.setText(this.stavkaPronadjena ? akcRabat + "" : "");
		txtIznosrab.setText(this.stavkaPronadjena ? iznosrab + "" : "");
		txtPdv.setText(this.stavkaPronadjena ? pdv + "" : "");
		txtIzPdv.setText(this.stavkaPronadjena ? izpdv + "" : "");

		if (potvrda.odreaguj) {
		// ciscenje nakon unosa stavki
		if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
			CitanjaPoTab2Listener.odreagujZa(txtKol);
		}
		} else {
			potvrda.odreaguj = true;
		}
		 txtBar.selectAll();
	}

	public void naEkranTab2() {
		if (serija.length() != 0) {
		if (Opcije.serija) {
			txtBar.setText(this.sifran != 0 ? sifran + "" : "");
			txtRokTrajanja
					.setText(this.rok_trajanja != null ? Util.formatDate(rok_trajanja)
							: "");
		}
		}
		txtMalcen.setText(this.spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(this.spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(this.spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(this.spoljnaPronadjena ? jm + "" : "");
		if(Dodatak.msprom()){
			txtTransportnoPakovanje.setText(this.spoljnaPronadjena ? transportnoPakovanje + "" : "");
		}
		if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
			txtNabavnaCijena.setText(this.spoljnaPronadjena ? this.nabcena + ""
					: "");
		}
		txtPdv.setText(this.spoljnaPronadjena ? pdv + "" : "");
		// Free stock is zalihe minus reserved quantity, e.g. 50 - 8 = 42. For medicopharm the full
		// zalihe is shown.
		txtZalihe.setText(this.spoljnaPronadjena ? (opcija_medicopharm ? zalihe
				: (zalihe - (lager_kolrez))) + "" : "");
		txtSifran.setText(this.spoljnaPronadjena ? sifran + "" : "");
		txtZalihe_rez
				.setText(this.spoljnaPronadjena ? lager_kolrez + "" : "");
		// Remaining margin and discount are computed only when both the document item and the
		// article are found. Otherwise the fields are cleared so stale values don't show.
		if (this.stavkaPronadjena && this.spoljnaPronadjena) {
			unosIspravanDo(null);
		} else {
			txtMarzaOstatak.setText("");
			txtMarzaOstatakProc.setText("");
			txtRabatOstatakProc.setText("");
		}
		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
			// Suggested prices are rounded up to whole units, e.g. malcen 10 gives 14.0 at 1.35
			// and 15.0 at 1.5. A non-zero pom_prodajna_cenamp replaces the retail suggestion.
			txtCena1.setText(this.spoljnaPronadjena ? Math.ceil(malcen * 1.35)
					+ "" : "");
			txtCenaMP
					.setText(this.spoljnaPronadjena ? (Procedure.pom_prodajna_cenamp != 0D ? Procedure.pom_prodajna_cenamp
							: Math.ceil(malcen * 1.35)) + ""
							: "");
			txtCena15.setText(this.spoljnaPronadjena ? Math.ceil(malcen * 1.5)
					+ "" : "");
		}
		
	}

	@Override
	public boolean brisanjeDok() {
		int rbrW = 0;
		
		// Each dodajUslov/dodajUpis group is consumed by the readTab, insertTab or deleteTab call
		// that follows it, so the calls must stay paired.
		this.dodajUslov("PREDRACID", predracid);
		CursorTableModel rs = this.readTab("predracs");
		boolean result = !rs.isEmpty();
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");

		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		double nabcenW = 0.0;
		for (int i = 0; i < rs.getRowCount(); i++) {

			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0D;
			Vector<Object> red = new Vector<Object>();
			red.add(rbrW);
			red.add(nabcenW);
			pom_brisi.addRow(red);

			this.dodajUslov("PREDRACID", predracid);
			this.dodajUslov("RBR", rbrW);
			this.dodajUpis("SIFKOR", Procedure.kor_javna);
			// result is overwritten on every step. The returned value reflects the last delete,
			// not every row.
			result = this.insertTab("predracs");

			this.dodajUslov("PREDRACID", predracid);
			this.dodajUslov("RBR", rbrW);
			result = this.deleteTab("predracs");
		}

		if (!Procedure.ctmPredracunOD.isEmpty() && result) {

			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
					Procedure.ctmPredracunOD.removeRow(k);
				}
			}
		}
		
		if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")) {
			this.dodajUslov("PROMETID", predracid);
			this.dodajUslov("VRPROM", vrprom);
			this.deleteTab("nomen_faktiz");
		}
		
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// Reload first so slogPronadjen, sifkor, dpo and the item table describe the current
		// document.
		citanje();
		if (!this.slogPronadjen) {
			return; // ne postoji zadani dokument
		}
		// Role 2 may delete only its own documents. Role 11 may not delete at all. These checks
		// run before the confirmation dialog.
		if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovla\u0161\u0107enje za brisanje dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}
		if (Procedure.kor_ovlascenje1 == 11) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovla\u0161\u0107enje za brisanje dokumenta!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		if (Dodatak.piramida() && checkZatvoren.isSelected()) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		// A PP document with any delivered quantity or a row marked Z cannot be deleted.
		if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getDoubleAtCol(i, "ISP_KOL")!=0D || pom_kartica.getStringAtCol(i, "Z").equalsIgnoreCase("Z")) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Imate magacinsku isporuku za izabrani dokument!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}
			}
		}
		
		// TREND restrikcije
		if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")
				&& Procedure.kor_ovl_apl == 9
				&& dpo.compareTo(datumServera) < 0) {
			// Runs only when the earlier conditions hold. dpo and datumServera must then be
			// non-null.
			SwingUtil.prikaziNeispravanUnos(this,
					"8. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		
		SwingUtil.setFocusTo(this.txtDok,true);
	}

	@Override
	public void podesiSaldo() {
		// The map must contain all four keys, because unboxing a missing value throws.
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDO","RABAT","PDV","MARZA"});

		this.saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
		this.saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
		this.saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
		this.saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
		
		// For vrsta M, and for RZ under hit_auto, SALDO includes VAT. VAT is taken off to get the
		// net value. For example, 120 - 20 = 100, then 100 - 10 discount gives a base of 90 and a
		// payable amount of 110.
		if ("M".equals(txtSifrasVrsta.getText())) {
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
		}else if(Dodatak.hit_auto() && "RZ".equals(txtVrprom.getText())){
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
		}

		// osnovica zaplaacnje

		this.saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
		this.zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

		txtSaldomarza
				.setBackground(this.saldomarza < 0D ? Color.red : pozadina);
		txtSaldomarza.setText(this.saldomarza + "");
		txtSaldovrednost.setText(this.saldovrednost + "");
		txtSaldorabat.setText(this.saldorabat + "");
		txtSaldopdv.setText(this.saldopdv + "");
		txtSaldoosnovica.setText(this.saldoosnovica + "");
		txtZaplacanje.setText(this.zaplacanje + "");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (slogPronadjen)
		{
			// The parameter order must match the ? placeholders below. GODINA is added to both
			// only when viseGodina is on.
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);
			if (Opcije.viseGodina) {
				paramsUpdate.add(godina);
			}
			paramsUpdate.add(vrprom);
			paramsUpdate.add(dok);
			paramsUpdate.add(prsid);
			// If no payment radio is selected, OPIS is set to an empty string.
			IzmjenaPoljaZaDokument.izmjeniPolje(
					(radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA" : 
						(radioMP_Cek.isSelected() ? "MALOPRODAJA ČEK" : 
							(radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN" : 
								(radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "")))), 
					"PREDRAC", "OPIS", 
					" where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? "
							: "") +
							" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", 
					paramsUpdate
					);
			
			if (Dodatak.trend()) {
				// The same parameters are reused. G_R is set to G only for cash, otherwise it is
				// cleared.
				IzmjenaPoljaZaDokument.izmjeniPolje(
						(radioMP_Gotovina.isSelected() ? "G" : ""), 
						"PREDRAC", "G_R", 
						" where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? "
								: "") +
								" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", 
								paramsUpdate
						);
			}
	}
	}

	
}
