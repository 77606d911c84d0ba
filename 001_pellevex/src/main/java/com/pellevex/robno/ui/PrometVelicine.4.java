package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.robno.db.Procedure;
import javax.swing.JTextField;

/*
 * This file contains one section of the PrometVelicine class. This section loads the figures
 * of a single line item from the database into the class fields, and then fills the form
 * text fields with those figures. The following members are declared in other sections of
 * the class and are used here:
 *
 *   public void saEkrana()
 *   private boolean uslovIzlaz()
 *   private boolean uslovUlaz()
 *   public void vidljivostTrosakPolja(boolean visible)
 */
public class PrometVelicine extends PrometFrame{

	private int redniBrojStavke;

	private int sifraArtikla;

	private double kolicina, porezVrijednost = 0.00, cijenaFakturna, iznosFakturni,
			rabatProcenat, iznosRabata, fakturnaRabatCijena, fakturniRabatIznos;
	private String trosak;
	private double trosakPosto1, 
			trosakIznos1, trosakPosto2, trosakIznos2, ulPorezIznos, 
			izPorezIznos, nabavnaCijena, nabavniIznos, marza, iznosMarze; 
	private double cijenaProdajna, iznosProdajni, porezProcenat, 
			ostatakMarze = 0.00, procenatOstatkaMarze = 0.00, akcRabatProcenat = 0.00,
			ukupniRabatProcenat = 0.00, redovanRabatProcenat = 0.00;
	private double rabatZaKomitenta = 0.00;
	private double staraProdajnaCijena = 0.00;
	boolean opcijaAkcijskiRabat = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false; 
	private int prometId;
	private int nomenId;
	private int porezId;

	private JTextField txtPorezVrijednost, txtPoslednjaCijena, txtPoslednjiRabat,
			txtRedniBrojStavke, txtArtikal, txtKolicina, txtFRCijena, txtIznosFR,
			txtNabavnaCijena, txtIznosNabavni, txtPorez, txtPorez1, txtIzIznosPorez,
			txtCijenaFakturna, txtIznosFakturni, txtRabat, txtIznosRabata, txtTrosak,
			txtTrosakPosto1, txtTrosakIznos1, txtTrosakPosto2, txtTrosakIznos2,
			txtMarza, txtIznosMarza, txtCijenaProdajna, txtIznosProdajni,
			txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc, txtAkcijskiRabat;

	private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10,
			txtKol11, txtKol12, txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;
	
	// Velicine
	private double kol1, kol2, kol3, kol4, kol5, kol6, kol7, kol8, kol9, kol10, kol11 = 0.00, kol12 = 0.00, kol13 = 0.00, kol14 = 0.00, kol15 = 0.00,
			kol16 = 0.00, kol17 = 0.00, kol18 = 0.00, kol19 = 0.00, kol20 = 0.00; 

	/**
	 * Reads the line item keyed by PROMETID and RBR into the fields and returns whether it was
	 * found. saEkrana runs first, so the key values come from the form. When no row matches, every
	 * field read here is set to 0 or "" instead of keeping the previous item's values.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PROMETID", prometId);
		dodajUslov("RBR", redniBrojStavke);
		CursorTableModel rs = readTab("promets");

		stavkaPronadjena = rs.isEmpty() ? false : true;

		nomenId = (stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		
		kolicina = (stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0);
		kol1 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0);
		kol2 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0);
		kol3 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0);
		kol4 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0);
		kol5 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0);
		kol6 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0);
		kol7 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0);
		kol8 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0);
		kol9 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0);
		kol10 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0);
		kol11 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0);
		kol12 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0);
		kol13 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0);
		kol14 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0);
		kol15 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0);
		kol16 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0);
		kol17 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0);
		kol18 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0);
		kol19 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0);
		kol20 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0);		
		
		// The article code is looked up in nomen by company code and by the NOMENID of the item.
		// If no nomen row exists, sifraArtikla is 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ID", nomenId);
		CursorTableModel rsNomen = readTab("nomen");
		boolean artikalPronadjen = rsNomen.isEmpty() ? false : true;
		sifraArtikla = (artikalPronadjen ? rsNomen.getIntAtCol("SIFRA") : 0);
		
		if (uslovUlaz()) {
			// The invoice price keeps 5 decimals only when both options are on, and 3 otherwise.
			// The amounts below are rounded to 2.
			cijenaFakturna = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("FAKTCEN"),
					(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3))
					: 0;
			iznosFakturni = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNFAKT"), 2) : 0;
			rabatProcenat = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("RABAT"), 2) : 0;
			iznosRabata = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNRABAT"), 2) : 0;

			trosak = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
			trosakPosto1 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("TROSMAL"), 2) : 0;
			trosakIznos1 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRED"), 2) : 0;
			trosakPosto2 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("TROSMAL1"), 2) : 0;
			trosakIznos2 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRED1"), 2) : 0;
			
			nabavnaCijena = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("NABCEN"), 2) : 0;
			nabavniIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZND"), 2) : 0;
			
			marza = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("RAZCEN"), 2) : 0;
			iznosMarze = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD"), 2) : 0;
			
			cijenaProdajna = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("MALCEN"), 2) : 0;
			iznosProdajni = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD"), 2) : 0;
			
			porezId = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
			porezProcenat = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;
			izPorezIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZPDV"), 2) : 0;
			ulPorezIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("ULPDV"), 2) : 0;
			
			// The invoice amount less the discount, e.g. 100.00 - 10.00 = 90.00. With kolicina 3,
			// the unit price below is 30.00.
			fakturniRabatIznos = stavkaPronadjena ? NumberUtil.round(iznosFakturni - iznosRabata, 2) : 0;
			fakturnaRabatCijena = (fakturniRabatIznos / kolicina);
		}

		// This branch runs after the entry branch. If both conditions hold, it overwrites
		// kolicina, rabatProcenat, iznosRabata, iznosProdajni, nabavnaCijena, nabavniIznos and
		// porezProcenat. Here cijenaFakturna holds the retail price MALCEN, and
		// staraProdajnaCijena keeps a copy of it.
		if (uslovIzlaz()) {
			redniBrojStavke = stavkaPronadjena ? rs.getIntAtCol("RBR") : 0;
			
			nomenId = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
			
			kolicina = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
			staraProdajnaCijena = cijenaFakturna = stavkaPronadjena ? (rs
					.getDoubleAtCol("MALCEN")) : 0;
			rabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("RABVEL") : 0;
			// ukupniRabatProcenat changes only when the option is on. Otherwise it keeps whatever
			// value it already had.
			if (opcijaAkcijskiRabat) {
				ukupniRabatProcenat = stavkaPronadjena ? rs
						.getDoubleAtCol("RABVEL") : 0;
			}
			redovanRabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("REDRABAT") : 0;
			akcRabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("AKC_RABAT") : 0;
			iznosRabata = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB")
					: 0;
			// The stored sale amount is net of discount. For example, IZNMALD 120.00 minus
			// IZNOSRAB 12.00 gives 108.00.
			iznosProdajni = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD")
					- rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
			porezVrijednost = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
			nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
			porezProcenat = stavkaPronadjena ? rs.getDoubleAtCol("PDV")
					: 0;			
			nabavnaCijena = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("NABCEN"), 2) : 0;
			// On this side, IZNRAZD and RAZCEN are read as the remaining margin amount and the
			// remaining margin percent.
			ostatakMarze = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNRAZD"), 2) : 0;
			procenatOstatkaMarze = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("RAZCEN"), 2) : 0;

			
		}
		

		return stavkaPronadjena;
	}

	/**
	 * Copies the fields filled by citanjeStavke to the form, so it must run after that method.
	 * When the item was not found, the fields are blanked. The item number field is left untouched
	 * in that case.
	 */
	public void naEkranStavku() {
		if (stavkaPronadjena)
			this.txtRedniBrojStavke.setText(String.valueOf(redniBrojStavke));

		this.txtArtikal
				.setText((stavkaPronadjena ? "" + sifraArtikla : ""));

		this.txtKolicina.setText((stavkaPronadjena ? ""
				+ NumberUtil.round(kolicina, 3) : ""));

		this.txtCijenaFakturna.setText((stavkaPronadjena ? ""
				+ NumberUtil.round(cijenaFakturna, 4) : ""));

		// This writes the discount amount unrounded. The entry branch below rewrites it rounded to
		// 2 decimals.
		this.txtIznosRabata.setText((stavkaPronadjena ? ""
				+ iznosRabata : ""));

		// POPUNI VELICINE

		this.txtKol1.setText((stavkaPronadjena ? "" + kol1 : ""));
		this.txtKol2.setText((stavkaPronadjena ? "" + kol2 : ""));
		this.txtKol3.setText((stavkaPronadjena ? "" + kol3 : ""));
		this.txtKol4.setText((stavkaPronadjena ? "" + kol4 : ""));
		this.txtKol5.setText((stavkaPronadjena ? "" + kol5 : ""));
		this.txtKol6.setText((stavkaPronadjena ? "" + kol6 : ""));
		this.txtKol7.setText((stavkaPronadjena ? "" + kol7 : ""));
		this.txtKol8.setText((stavkaPronadjena ? "" + kol8 : ""));
		this.txtKol9.setText((stavkaPronadjena ? "" + kol9 : ""));
		this.txtKol10.setText((stavkaPronadjena ? "" + kol10 : ""));
		
		this.txtKol11.setText((stavkaPronadjena ? "" + kol11 : ""));
		this.txtKol12.setText((stavkaPronadjena ? "" + kol12 : ""));
		this.txtKol13.setText((stavkaPronadjena ? "" + kol13 : ""));
		this.txtKol14.setText((stavkaPronadjena ? "" + kol14 : ""));
		this.txtKol15.setText((stavkaPronadjena ? "" + kol15 : ""));
		this.txtKol16.setText((stavkaPronadjena ? "" + kol16 : ""));
		this.txtKol17.setText((stavkaPronadjena ? "" + kol17 : ""));
		this.txtKol18.setText((stavkaPronadjena ? "" + kol18 : ""));
		this.txtKol19.setText((stavkaPronadjena ? "" + kol19 : ""));
		this.txtKol20.setText((stavkaPronadjena ? "" + kol20 : ""));
		

		if (uslovUlaz()) {
			this.txtIznosFakturni
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosFakturni, 2) : ""));

			this.txtRabat.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(rabatProcenat, 3) : ""));

			this.txtIznosRabata.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosRabata, 2) : ""));

			this.txtTrosak
					.setText((stavkaPronadjena ? "" + trosak : ""));
			// The cost fields are shown only when OZN2 is "T", in any case. Otherwise they are
			// emptied and hidden.
			if (trosak.equalsIgnoreCase("T")) {
				vidljivostTrosakPolja(true);
				this.txtTrosakPosto1.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakPosto1, 2) : ""));
				this.txtTrosakIznos1.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakIznos1, 2) : ""));
				this.txtTrosakPosto2.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakPosto2, 2) : ""));
				this.txtTrosakIznos2.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakIznos2, 2) : ""));
			}else{
				this.txtTrosakPosto1.setText("");
				this.txtTrosakIznos1.setText("");
				this.txtTrosakPosto2.setText("");
				this.txtTrosakIznos2.setText("");
				vidljivostTrosakPolja(false);
			}


			this.txtMarza.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(marza, 3) : ""));

			this.txtIznosMarza.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosMarze, 2) : ""));

			this.txtCijenaProdajna.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(cijenaProdajna, 4) : ""));

			this.txtIznosProdajni.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosProdajni, 2) : ""));

			this.txtNabavnaCijena.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(nabavnaCijena, 2) : ""));

			this.txtIznosNabavni.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(nabavniIznos, 2) : ""));

			this.txtFRCijena.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(cijenaFakturna, 2) : ""));

			this.txtIznosFR.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(fakturniRabatIznos, 2) : ""));

			this.txtPorez1.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(porezProcenat, 2) : ""));

			this.txtIzIznosPorez.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(izPorezIznos, 2) : ""));
		}


		if (uslovIzlaz()) {

			// If the item was found, the total discount is shown rounded to 3 decimals when the
			// promotional discount option is on, else rabatProcenat as read. If it was not found,
			// the customer discount stays visible only when RABAT_NE_CISTI is on.
			this.txtRabat.setText((stavkaPronadjena ? ""
					+ (opcijaAkcijskiRabat ? NumberUtil.round(ukupniRabatProcenat, 3) : rabatProcenat) : (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? ""
							+ rabatZaKomitenta : "" )));

			this.txtPorezVrijednost.setText((stavkaPronadjena ? ""
					+ (porezVrijednost) : ""));
	
			this.txtPorez.setText((stavkaPronadjena ? ""
					+ (porezProcenat) : ""));

	
			txtAkcijskiRabat.setText(stavkaPronadjena ? ""
					+ (akcRabatProcenat) : "");

			this.txtPoslednjaCijena.setText("");
			this.txtPoslednjiRabat
					.setText("");
			
			this.txtIznosProdajni
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosProdajni, 2) : ""));

			// The retail price is shown derived from the net amount, e.g. 108.00 / 3 = 36.0000.
			this.txtCijenaProdajna
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosProdajni/kolicina, 4) : ""));
			
			this.txtNabavnaCijena
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(nabavnaCijena, 2) : ""));
			
			this.txtMarzaOstatak
					.setText((stavkaPronadjena ? ""
							+NumberUtil.round(ostatakMarze, 2) : ""));
			
			this.txtMarzaOstatakProc
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(procenatOstatkaMarze,  2) : ""));
			
			// This is the remaining margin as a percent of quantity times retail price. For
			// example, 12.00 * 100 / (3 * 40.00) = 10.000.
			this.txtRabatOstatakProc
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round((ostatakMarze * 100) / (kolicina * cijenaFakturna), 3) : ""));

			// Refreshes whatever depends on the article code just written. This happens only on
			// the exit side.
			NazivPoKljucuListener.odreagujZa(txtArtikal);
		}

		// Runs for the quantity field on every call, whichever branch applied.
		CitanjaPoTab2Listener.odreagujZa(txtKolicina);
	}

}
