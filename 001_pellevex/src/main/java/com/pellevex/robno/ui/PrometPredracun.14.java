package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {
	private String vrprom = "";
	private int dok = 0, godina = 0, sklaid = 0, prsid = 0, predracid = 0, nomenid = 0;

	private JTextField txtIznosrab, txtRabvel, txtBar, txtCenaMP, txtKomtDoLimita;
	private JCheckBox checkZatvoren;

	boolean opcija_trigma = false;

	// ......... G O T F O C U S ............................
	protected void gotFocus(Component aControl, Component aPrevControl) {
		// Coming back from the first button skips the price field; the amount discount is used
		// when focusable, else the percent discount.
		if (aControl == txtCenaMP && aPrevControl == pnlButtons.getComponent(0))
			SwingUtil.setFocusTo(txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel, false);
	}

	// ......... L O S T F O C U S ............................
	protected void lostFocus(Component aControl, Component aNextControl) {
		// Leaving the price field other than toward the discount field offers to save the retail
		// price to the price list.
		if (aControl == txtCenaMP && aNextControl != (txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel)) {
			if (SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite upis MP " + Nazivi.cijene(false) + "?"))
				IzmjenaPoljaZaDokument.izmjeniPolje(
						NumberUtil.strToDoubleDef(txtCenaMP.getText().trim(), 0), "cenovnik", "PRODCENAMP",
						" where SKLAID=" + sklaid + (Opcije.viseGodina ? " AND GODINA= " + godina : "") + " AND "
								+ " NOMENID= " + nomenid,
						null);
			// Focus goes to the barcode field after the dialog, whatever the answer.
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	public void zatvoren() {
		// Only a saved pro forma has a nonzero ID; STATUS is 1 when checked, else 0.
		if (predracid != 0) {
			dodajUslov("ID", predracid);
			dodajUpis("STATUS", checkZatvoren.isSelected() ? 1 : 0);
			insertTab("predrac");
		}
	}

	@Override
	public void onClose() {
		if (Dodatak.city()) {
			// Load the screen values into the fields before they are used as query keys.
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);
			params.add(prsid);
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			// Mark the pro forma with 'P' only when a row exists and it is not already 'Z'.
			if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
				DataDoCode.izvrsiKod(
						"UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
						params);
		}
		if (Dodatak.falcon()) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);
			params.add(prsid);
			// The year here is the company year, not the form's godina field.
			params.add(Procedure.godina_preduzeca);

			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT ID FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ? AND GODINA = ?",
					params);
			if (!rs_provjera.isEmpty()) {

				ArrayList<Object> paramsid = new ArrayList<Object>();
				paramsid.add(rs_provjera.getIntAtCol("ID"));
				// Reset the change flag on all items of the matched pro forma.
				DataDoCode.izvrsiKod("UPDATE predracs SET IZMJENA = 'N' WHERE PREDRACID = ?", paramsid);
			}
		}

		if (!opcija_trigma)
			dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("BRPREDRAC <> ", 0);
		deleteTab("kontrola");

		// A second delete without the VRPROM condition, always filtered by year.
		if (opcija_trigma) {
			dodajUslov("GODINA", godina);
			dodajUslov("SIFKOR", Procedure.computername);
			dodajUslov("BRPREDRAC <> ", 0);
			deleteTab("kontrola");
		}

		// remember the last used VRPROM in the local settings file
		if (vrprom.length() > 0 && Procedure.ovlascenje != 9) {
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if (file.exists()) {
				try {
					properties.load(new FileInputStream(file)); // ucitavanje parametara iz file-a
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reuse the file's first line, without '#', as the header so store keeps it.
				comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
			}
			properties.setProperty("predracunVrprom", vrprom);
			try {
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			} catch (Exception x) {
				System.err.println(x);
			}
		}
	}

	private void updateKomtLimit(double limit, double saldoUkupno, double iznosStavke, int komitentid) {
		// A zero limit means no check: the field shows 0 in blue and no query runs.
		if (limit == 0) {
			txtKomtDoLimita.setText("0");
			txtKomtDoLimita.setBackground(Color.blue);
			return;
		}

		// Unposted totals with VAT from 'IZ' documents and 'RZ' pro formas of this partner, store
		// and company year.
		String sqlNeproknjizeniSaldoKupca = "SELECT SUM(T.IZNOS) AS IZNOS FROM ( "
				+ "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
				+ " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
				+ "WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM='IZ' AND P.KOMTID=? AND P.KNJIZENO='N' " + "UNION "
				+ " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
				+ " FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
				+ "WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM='RZ' AND P.KOMTID=? AND P.KNJIZENO='N' )T";

		// Order must match the placeholders: year, store, partner, once for each branch of the
		// union.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.godina_preduzeca);
		params.add(sklaid);
		params.add(komitentid);
		params.add(Procedure.godina_preduzeca);
		params.add(sklaid);
		params.add(komitentid);
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
		double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;

		// Remaining limit is limit minus posted balance, unposted total and this item; e.g. 1000 -
		// 600 - 250 - 200 = -50, shown in red.
		double noviLimit = limit - saldoUkupno - neproknjizeniSaldoSaPDV - iznosStavke;
		txtKomtDoLimita.setText(noviLimit + "");
		txtKomtDoLimita.setBackground(noviLimit < 0 ? Color.red : Color.blue);
	}
}
