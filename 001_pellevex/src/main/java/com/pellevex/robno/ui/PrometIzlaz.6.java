package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {
	// <editor-fold defaultstate="collapsed" desc="DEKLARACIJA VARIJABLI">
	private String vrprom = "";
	private int dok = 0, godina = 0;
	private double pdv = 0., izpdv = 0., kol = 0., malcen = 0., prodiznos = 0.;
	
	private double nabcen = 0., nabiznos = 0.;
	private int sklaid = 0;
	private String bar = "", vrsta_skla = "";
	
	
	// komponente
	private JTextField txtSifrasVrsta,txtSifrak,txtRbr,txtKol,txtBar;
	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="OPCIJE...">
	boolean opcServisVozila = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	// </editor-fold>

	/*
	 * Loads the open service work order whose number follows the "S" in the bar code,
	 * marks it as delivered and enters its lines into the current document.
	 */
	private void radniNalogServis() {
		if (!opcServisVozila) {
			return;
		}
		ArrayList<Object> l0 = new ArrayList<>();
		l0.add(sklaid);
		l0.add(vrprom);
		// The work order number is whatever follows the first "S"; with no "S", indexOf gives -1
		// and the whole bar code is used.
		l0.add(this.bar.substring(bar.indexOf("S")+1));

		String sql = "select "
				+ "K.SIFRA AS KOMITENTSIFRA,"
				+ " R.KOMTID AS KOMTID, "
				+ "R.VOZILO, "
				+ "RS.RBR, "
				+ "N.SIFRA, "
				+ "RS.KOL, "
				+ "RS.MALCEN AS CIJENA, "
				+ "RS.IZNMALD AS IZNOS, "
				+ "RS.NOMENID from servis_nalogs as RS "
				+ " LEFT OUTER JOIN servis_nalog as R "
				+ "on RS.PREDRACID=R.ID "
				+ " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
				+ " where R.SKLAID=? "
				+ " AND R.VRPROM=? "
				+ " AND R.DOK=? AND R.ISPORUCENO='N' order by RS.RBR ";
		CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, l0);
		if (!radniNalogServis.isEmpty()) {
			//Postavljamo servis_nalog-dokument radnog naloga na isporučen...
			//N-ne, D-da
			IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO",
					" where SKLAID=? AND VRPROM=? AND DOK=?  ", l0);
			// A fresh list is needed because the promet updates match the current document number,
			// not the work order number.
			l0=new ArrayList<>();
			l0.add(sklaid);
			l0.add(vrprom);
			l0 .add(dok);
			IzmjenaPoljaZaDokument.izmjeniPolje(radniNalogServis.getIntAtCol("KOMTID"), "promet", "KOMTID",
					" where SKLAID=?  AND VRPROM=? AND DOK=?  ", l0);
			//IZMJENIMO U PROMETU KOMTIID SA VOZILOM PREKO KOJEG JE KUPAC
			IzmjenaPoljaZaDokument.izmjeniPolje(radniNalogServis.getIntAtCol("VOZILO"), "promet", "VOZILO",
					" where SKLAID=?  AND VRPROM=? AND DOK=?  ", l0);
			txtSifrak.setText(radniNalogServis.getIntAtCol("KOMITENTSIFRA") + "");
			NazivPoKljucuListener.odreagujZa(txtSifrak);
			// Each row replays the keyboard entry order so the field listeners fire as they do for
			// typed input.
			for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
				SwingUtil.setFocusTo(txtRbr, true);
				txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
				SwingUtil.setFocusTo(txtBar, true);
				CitanjaPoTab2Listener.odreagujZa(txtKol);
				txtKol.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
				CitanjaPoTab2Listener.odreagujZa(txtKol);
				saEkrana();
				Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
				malcen = Procedure.pom_prodajna_cena;
				// The price comes from cenaNomen, not the order's CIJENA: 3 × 12.5 gives 37.50.
				prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
				// When pred_pdv is off, izpdv keeps its previous value.
				if (Procedure.pred_pdv) {
					if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
						// For M and Q the amount already includes VAT, so VAT is extracted: 120 at
						// 20 gives 20. Otherwise it is added on top: 100 at 20 gives 20.
						izpdv = NumberUtil.round(prodiznos * pdv / (100. + pdv), 4);// preracunavanje IZLAZA UVIJEK NA 4 decimale!
					} else {
						izpdv = NumberUtil.round(prodiznos * pdv / 100., 4);
					}
				}
				// This divides by the field kol, not the row's KOL. Five decimals are used only
				// when both options are on: 100 net over 4 gives 25.000.
				nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
				nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
				upis();
				posleUspeleAkcije();
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");
			SwingUtil.setFocusTo(txtBar, true);
		}
	}
}
