/*
 * Shows a document's item and article values in the form's text fields, deletes a document's rows
 * after a stock check on each, recomputes the document totals, and rewrites the header description
 * from the chosen payment option. The methods share state held in fields such as sifran, kol,
 * malcen, sklaid, godina, prsid and predracid, and the flag potvrda.odreaguj. naEkranStavku and
 * naEkranTab2 read that flag and, in some cases, reset it. deleteDokPressed first calls citanje
 * and goes on only when slogPronadjen is set. It then asks for confirmation before the inherited
 * deletion runs.
 */
package com.pellevex.robno.ui;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

  //<editor-fold defaultstate="collapsed" desc="deklaracije">

	private String vrprom = "";
	private int dok = 0;
	private double kompak = 0;
	private String jm = "";
	private double iznosrab = 0;
	private double pdv = 0;
	private double izpdv = 0;

	private double lager_kolrez = 0;
    private Date rok_trajanja;

	private int sifran = 0;
	private String serija = "";
	private String nomenNaziv = "";
	private double zalihe = 0;

	private double kol = 0;
	private double malcen = 0;
	private double rabvel = 0;
	private double prodiznos = 0;

	private double saldovrednost = 0;
	private double saldorabat = 0;
	private double saldopdv = 0;
	private double saldoosnovica = 0;
	private double zaplacanje = 0;
	private double saldomarza = 0;


	private int godina = 0;

	private int sklaid = 0;



	private int prsid = 0;
	private int predracid = 0;

	CursorTableModel pom_kartica;

	private double akcRabat = 0;
	private double redRabat = 0;


	private JTextField txtAkcRabat;

private JTextField             txtSifrasVrsta;
 private JTextField            txtDok;

	private JTextField             txtIznosrab;
	private JTextField             txtPdv;
	private JTextField             txtIzPdv;

	private JTextField             txtSifran;
	private JTextField             txtSerija;
    private JTextField txtRokTrajanja;


	private JTextField             txtSifranNatpis;
	private JTextField             txtSifranJedMj;
	private JTextField             txtSifranKompak;

	private JTextField             txtKol;
	private JTextField             txtMalcen;
	private JTextField             txtRabvel;
	private JTextField             txtProdcena;
	private JTextField             txtProdiznos;

	private JTextField             txtZalihe;
	private JTextField             txtZalihe_rez;

	private JTextField             txtSaldovrednost;
	private JTextField             txtSaldorabat;
	private JTextField             txtSaldopdv;
	private JTextField             txtSaldoosnovica;
	private JTextField             txtZaplacanje;

	private JTextField             txtBar;
	private JTextField             txtSaldomarza;
	private JTextField             txtCena1;

	//</editor-fold>

private JTextField txtCenaMP;
	private JTextField txtCena15;

	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;


	private JRadioButton radioMP_Gotovina;
	private JRadioButton radioMP_Virman;
	private JRadioButton radioMP_Cek;
	private JRadioButton radioMP_Kartica;

	boolean opcAkcRabat = false;
	boolean opcija_trigma = false;


	public void naEkranStavku(){
		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");

		SystemOut.println("potvrda.odreaguj-" + potvrda.odreaguj);
		SystemOut.println("stavkaPronadjena-" + stavkaPronadjena);

		// The barcode field is refilled unless option value 1320 is active and the item was found.
		// When potvrda.odreaguj is false, the write is skipped once and the flag is set back to
		// true.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320 || !stavkaPronadjena) {
			if (potvrda.odreaguj){
				txtBar.setText(stavkaPronadjena ? sifran+"" : "");
			}else{
				potvrda.odreaguj = true;
			}
		}

		if (Opcije.serija || opcija_trigma) {
			txtSerija.setText(stavkaPronadjena ? serija + "" : "");
		}
		if (Opcije.serija)
			txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		txtKol.setText(stavkaPronadjena ? kol + "" : "");
		txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");

		// The unit price is derived from the stored amount and quantity, rounded to 3 decimals;
		// for example, prodiznos 10 and kol 4 show 2.5.
		txtProdcena.setText(stavkaPronadjena ? NumberUtil.round( (prodiznos / kol), 3) + "" : "");

		txtMalcen.setText(stavkaPronadjena ? malcen  + "" : "");
		// With opcAkcRabat set, the rebate field shows the row rebate redRabat, and the action
		// rebate appears separately in txtAkcRabat.
		txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat?redRabat:rabvel) + "" : "");
		txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");
		txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
		txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
		txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");

		// This uses the same one-shot flag as above. The jump to the quantity field happens only
		// when series mode is off.
		if (potvrda.odreaguj){
			if (!Opcije.serija)
				CitanjaPoTab2Listener.odreagujZa(txtKol);
		}else{
			potvrda.odreaguj = true;
		}
		// The barcode text is selected so the next typing replaces it.
		txtBar.selectAll();
	}

	public void naEkranTab2() {
		// In series mode with a non-empty series, the barcode field shows the article number and
		// the expiry date is shown.
		if (serija.length() != 0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? sifran + "" : "");
			txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
		}

		txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
		txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
		// Available stock is shown net of the reserved quantity; for example, 50 in stock with 8
		// reserved shows 42, and 8 goes to the reserved field.
		txtZalihe.setText(spoljnaPronadjena ? (zalihe-lager_kolrez) + "" : "");
		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
		txtZalihe_rez.setText(spoljnaPronadjena ? lager_kolrez+"" : "");
    // The remaining margin and rebate fields are recomputed only when both the item and the
    // article were found; otherwise they are cleared.
    if(stavkaPronadjena && spoljnaPronadjena)
      unosIspravanDo(null);
    else {
      txtMarzaOstatak.setText("");
      txtMarzaOstatakProc.setText("");
      txtRabatOstatakProc.setText("");
    }
    
    // Under option 1320 the flag is cleared, so the next naEkranStavku skips the quantity focus
    // jump and restores the flag. The prices are rounded up from malcen; malcen 10 gives 14.0 and
    // 15.0. The retail field prefers Procedure.pom_prodajna_cenamp when it is nonzero.
    if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
    {potvrda.odreaguj=false;
                    txtCena1.setText(spoljnaPronadjena ? Math.ceil(malcen * 1.35) + "" : "");
                     txtCenaMP.setText(spoljnaPronadjena ? (Procedure.pom_prodajna_cenamp!=0?Procedure.pom_prodajna_cenamp:Math.ceil(malcen * 1.35)) + "" : "");
                      txtCena15.setText(spoljnaPronadjena ? Math.ceil(malcen * 1.5)+ "" : "");
    }


	}

  /**
   * brisanjeDok()
   *
   * @return boolean
   */

	public boolean brisanjeDok() {
		int rbrW = 0;
		boolean result = true;
		//create the table and get the existing rows from the database
		dodajUslov("PREDRACID", predracid);
		// The PREDRACID condition added just before filters this read. An empty result returns
		// false and deletes nothing.
		CursorTableModel rs = readTab("predracs");
		int sifranW;
		double kolW;
		double nabcenW;
		double izndW;
		double iznmaldW;
		CursorTableModel pom_brisi;
		if (rs.isEmpty())
			return false;
		else {

			// pom_brisi collects RBR and NABCEN of each row that passed the stock check.
			Vector<String> kolone = new Vector<String> ();
			kolone.add("RBR");
			kolone.add("NABCEN");
			pom_brisi = new CursorTableModel(kolone);

			//loop through the rows and delete each one
			for (int i = 0; i < rs.getRowCount(); i++) {
				// After a failed check, later rows pass zeros instead of their column values to
				// lagerKontrola.
				rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
				sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;

				kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;

				nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
				izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
				iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;

				// The stock control runs in mode "B" for each row. Only rows it accepts are
				// processed further.
				result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW,
								  vrprom, kolW, izndW, iznmaldW, "B");

				if (result) {
					Vector<Object> red = new Vector<Object> ();
					red.add(rbrW);
					red.add(nabcenW);
					pom_brisi.addRow(red);

					// The key conditions are added again before each call. The current user code
					// is written to SIFKOR for the row before the row is deleted, and result then
					// holds the outcome of the delete.
					dodajUslov("PREDRACID", predracid);
					dodajUslov("RBR", rbrW);
					dodajUpis("SIFKOR", Procedure.kor_javna);
					result = insertTab("predracs");
					dodajUslov("PREDRACID", predracid);
					dodajUslov("RBR", rbrW);
					result = deleteTab("predracs");
				}

			}


			// Rows of the in-memory ctmPredracunOD belonging to this warehouse are removed only
			// when every step succeeded.
			if (!(Procedure.ctmPredracunOD.isEmpty()) && result) {
				// backwards, so removing a row does not skip the next one
				for (int i = Procedure.ctmPredracunOD.getRowCount() - 1; i >= 0; i--) {
					if(Procedure.ctmPredracunOD.getIntAtCol(i,"SKLAID")==sklaid)
					Procedure.ctmPredracunOD.removeRow(i);
				}
			}

			// Under option 1320, documents of type RZ also lose their nomen_faktiz rows keyed by
			// PROMETID. This does not change result.
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
{
  if(vrprom.equalsIgnoreCase("RZ"))
      {
        dodajUslov("PROMETID", predracid);
  dodajUslov("VRPROM", vrprom);
  deleteTab("nomen_faktiz");
      }
  
    }
			return result;
		}

	}




	@Override
	public void deleteDokPressed(Component control) {
        // The document is re-read first, and nothing happens if it is not found or the
        // confirmation, which names the document number, is declined.
        citanje();
         if (!slogPronadjen) return;

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Dokument \"" + dok + "\"");

    if (!potvrda) return;

    // The inherited deletion does the work, then focus returns to the document number field.
    super.deleteDokPressed(control);

    SwingUtil.setFocusTo(txtDok, true);

	}



	@Override
	public void podesiSaldo(){
		// The four column totals come from pom_kartica and are each rounded to 2 decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
									pom_kartica,
									new String[]{"SALDO", "RABAT", "PDV", "MARZA"});
		saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"), 2);
		saldorabat = NumberUtil.round(saldaKolona.get("RABAT"), 2);
		saldopdv = NumberUtil.round(saldaKolona.get("PDV"), 2);
		saldomarza = NumberUtil.round(saldaKolona.get("MARZA"), 2);

		//ako je vrsta prometa M ili Q umanjuje se za pdv
		if ("M".equals(txtSifrasVrsta.getText()) ||
			"Q".equals(txtSifrasVrsta.getText())) {
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
		}
		saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);

		zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

		// A negative margin turns its field red; otherwise the frame's normal background is used.
		txtSaldomarza.setBackground(saldomarza < 0 ? Color.red : pozadina);

		txtSaldomarza.setText(saldomarza + "");
		txtSaldovrednost.setText(saldovrednost + "");
		txtSaldorabat.setText(saldorabat + "");
		txtSaldopdv.setText(saldopdv + "");
		txtSaldoosnovica.setText(saldoosnovica + "");
		txtZaplacanje.setText(zaplacanje + "");

	}

  @Override
  public void actionPerformed(ActionEvent e){
      // This runs only for a loaded record. Parameters must follow the placeholder order SKLAID,
      // optional GODINA, VRPROM, DOK, PRSID.
      if(slogPronadjen){
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(this.sklaid));
        if (Opcije.viseGodina)
          paramsUpdate.add(this.godina);
        paramsUpdate.add(new String(this.vrprom));
        paramsUpdate.add(new Integer(this.dok));
        paramsUpdate.add(new Integer(this.prsid));
      // OPIS of PREDRAC gets the text of the selected payment option, checked in the order card,
      // cheque, transfer, cash. With none selected, an empty string is written.
      IzmjenaPoljaZaDokument.izmjeniPolje((radioMP_Kartica.isSelected()?"MALOPRODAJA KARTICA":radioMP_Cek.isSelected()?"MALOPRODAJA ČEK":radioMP_Virman.isSelected()?"MALOPRODAJA VIRMAN":radioMP_Gotovina.isSelected()?"MALOPRODAJA GOTOVINA":""), "PREDRAC", "OPIS", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
      }
  }
}
