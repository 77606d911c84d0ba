package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlazEuro extends PrometFrame {

	private String vrprom = "";
	private double bod = 0.0D;

	private double iznosrab = 0.0D;

	private double akcRabat = 0.0D;
	private double redRabat = 0.0D;
	private double rabvel = 0.0D;
	private double pdv = 0.0D;
	private double izpdv = 0.0D;
	private int rbr = 0;
	private int sifran = 0;
	private String serija = "";
	private String stara_serija = "";

	private double kol1;
	private double kol2;
	private double kol3;
	private double kol4;
	private double kol5;
	private double kol6;
	private double kol7;
	private double kol8;
	private double kol9;
	private double kol10;

	private double kol11 = 0.0D;
	
	private double kol12 = 0.0D;

	private double kol13 = 0.0D;
	
	private double kol14 = 0.0D;

	private double kol15 = 0.0D;

	private double kol16 = 0.0D;
	
	private double kol17 = 0.0D;

	private double kol18 = 0.0D;
	
	private double kol19 = 0.0D;

	private double kol20 = 0.0D;
	
	private double eur_cena = 0.0D;
	private double kol = 0.0D;
	private double malcen = 0.0D;
	private double razcen = 0.0D;
	private double iznrazd = 0.0D;
	private double prodiznos = 0.0D;
	private int sklaid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int nomenid = 0;
	private double komt_rabat = 0.0D;
	private int godina = 0;
	private Date rok_trajanja;
	private JTextField txtRbr;
	private JTextField txtBar;
	private DBTableModel mdlSpisak;
	boolean opcija_multilevel = false;

	private double brojKomada = 0.0D;
	private double duzina = 0.0D;
	private double sirina = 0.0D;
	private double debljina = 0.0D;
	private String kvalitet = "";

	boolean opcija_trupci = false;
	boolean opcija_velicina = false;

	public boolean brisanje() {
		boolean result = false;
		int NI_dok = 0;
		if (Opcije.ni_izlaz) {
			dodajUslov("ID", prometid);
			// NI_DOK is read from the document header before anything is removed; a missing header
			// row gives 0, which skips the NI step below.
			CursorTableModel rs1 = findCol("promet", "NI_DOK");
			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
		}

		// Deletion goes ahead only if the stock check passes in mode "B"; otherwise nothing is
		// written, focus returns to the entry fields and false is returned.
		result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen,
				NumberUtil.round(malcen * kol, 2), "B");
		if (!result) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		} else {
			// The SIFKOR write under the item's PROMETID and RBR runs before the item is deleted,
			// and its result is replaced by the delete's result.
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", rbr);
			dodajUpis("SIFKOR", Procedure.kor_javna);
			result = insertTab("promets");
		}

		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		result = deleteTab("promets");

		// Linked ulaz_kupac rows are removed only after the item delete succeeds, and only for IZ
		// documents in version S with TRIGEMA enabled.
		if ((result) && (vrprom.equalsIgnoreCase("IZ")) && (Opcije.verzija.equalsIgnoreCase("S"))
				&& (Opcija.ukljuceno(Opcija.TRIGEMA))) {
			dodajUslov("PROMETID_IZ", this.prometid);
			dodajUslov("RBR_IZ", this.rbr);
			deleteTab("ulaz_kupac");
		}

		// The matching NI document is found by store, NI type, NI_DOK number and PRSID, and by
		// year only when several years are kept. The same RBR is taken to name the matching line
		// there.
		if ((Opcije.ni_izlaz) && (NI_dok != 0)) {
			dodajUslov("SKLAID", this.sklaid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", this.godina);
			}
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", this.prsid);
			CursorTableModel rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************" + this.vrprom);
			int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (promIdNi != 0) {
				SystemOut.println("nivelacije--------6**************" + this.vrprom);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", this.rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************" + this.vrprom);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", this.rbr);
				result = deleteTab("promets");
			}
		}
		// The result comes from the last delete that ran: the NI line when one was found,
		// otherwise the item itself.
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// The list and balance are refreshed before the found flags are cleared and the screen is
		// redrawn empty.
		mdlSpisak.requery();
		podesiSaldo();
		potvrda.odreaguj = true;
		stavkaPronadjena = false;
		naEkranStavku();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(this.txtRbr);
		SwingUtil.setFocusTo(this.txtRbr, true);
		SwingUtil.setFocusTo(this.txtBar, true);
	}

	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
		SystemOut.println("aTablename----" + aTablename);

		if (aTablename.equals("tblSpisak")) {
			// Column 0 of the list holds the item's RBR.
			this.txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
			if (aEditMode) {
				SwingUtil.setFocusTo(this.txtBar, true);
			} else {
				potvrda.odreaguj = true;
				CitanjaPoRbrListener.odreagujZa(this.txtBar);
				this.tblSpisak.addRowSelectionInterval(aRow, aRow);
				this.tblSpisak.addColumnSelectionInterval(0, this.tblSpisak.getColumnCount() - 1);
				SwingUtil.setFocusTo(this.tblSpisak, true);
			}
		}
	}

	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PROMETID", this.prometid);
		dodajUslov("RBR", this.rbr);
		CursorTableModel rs = readTab("promets");
		this.stavkaPronadjena = !rs.isEmpty();

		this.nomenid = (this.stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
			this.serija = (this.stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "");
			// stara_serija keeps the series as loaded, so a later change of series can be
			// detected.
			this.stara_serija = this.serija;
			if (Opcije.serija) {
				this.rok_trajanja = (this.stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null);
			}
		}

		this.kol = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0D);
		this.eur_cena = (this.stavkaPronadjena ? rs.getDoubleAtCol("EURCENA") : 0.0D);

		// Fields behind a disabled option are not reset and keep the values from the previous
		// item.
		if (this.opcija_multilevel) {
			this.bod = (this.stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0.0D);
		}

		if (this.opcija_velicina) {
			this.kol1 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0.0D);
			this.kol2 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0.0D);
			this.kol3 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0.0D);
			this.kol4 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0.0D);
			this.kol5 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0.0D);
			this.kol6 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0.0D);
			this.kol7 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0.0D);
			this.kol8 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0.0D);
			this.kol9 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0.0D);
			this.kol10 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0.0D);

			this.kol11 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0.0D);
			this.kol12 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0.0D);
			this.kol13 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0.0D);
			this.kol14 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0.0D);
			this.kol15 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0.0D);
			this.kol16 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0.0D);
			this.kol17 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0.0D);
			this.kol18 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0.0D);
			this.kol19 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0.0D);
			this.kol20 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0.0D);
		}

		this.iznosrab = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.0D);
		this.akcRabat = (this.stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0.0D);
		// When no item is found, both rebates start at the customer's rebate rather than 0, so a
		// new line is pre-filled with it.
		this.rabvel = (this.stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : this.komt_rabat);
		this.redRabat = (this.stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : this.komt_rabat);
		this.izpdv = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.0D);
		this.pdv = (this.stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.0D);
		this.malcen = (this.stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.0D);

		this.razcen = (this.stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0.0D);
		this.iznrazd = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0.0D);
		// Sale amount is the gross value minus the rebate, rounded to 2 places, for example
		// 120.456 - 10.2 = 110.256, which gives 110.26.
		this.prodiznos = (this.stavkaPronadjena
				? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2)
				: 0.0D);
		if (this.opcija_trupci) {
			this.kvalitet = (this.stavkaPronadjena ? rs.getStringAtCol("KVALITET") : "");
			this.brojKomada = (this.stavkaPronadjena ? rs.getDoubleAtCol("BRKOM") : 0.0D);
			this.duzina = (this.stavkaPronadjena ? rs.getDoubleAtCol("DUZINA") : 0.0D);
			this.sirina = (this.stavkaPronadjena ? rs.getDoubleAtCol("SIRINA") : 0.0D);
			this.debljina = (this.stavkaPronadjena ? rs.getDoubleAtCol("DEBLJINA") : 0.0D);
		}

		// The lookup also runs when no item was found, using nomenid 0; if there is no nomen row,
		// sifran is 0.
		dodajUslov("ID", this.nomenid);
		rs = readTab("nomen");
		this.sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

		return this.stavkaPronadjena;
	}
}
