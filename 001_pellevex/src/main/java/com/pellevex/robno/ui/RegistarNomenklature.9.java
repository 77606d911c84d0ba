package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class RegistarNomenklature extends PrometFrame {

	private String naziv = "";
	private int godina = 0;
	private int sifras = 0;
	private double nabcena = 0d;
	private double prodcena = 0d;
	private double preporuceno = 0d;
	private int nomenid = 0;
	private int sklaid = 0;
	private double minzal = 0d;
	private double maxzal = 0d;
	private String lokacija = "";
	boolean opcija_trigma = false;
	boolean opcija_multilevel = false;

	private JTextField txtPreporucena;
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtBrojZnakova;
	private JTextField txtMinzal;
	private JTextField txtMaxzal;
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtNabcena;
	private JTextField txtProdcena;
	private DBTableModel mdlSpisakCen;
	CursorTableModel kursor_zaListu;

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
		// Clearing the found flag before redrawing empties every price field, and resetting sklaid
		// to 0 means no warehouse price row applies until a warehouse is chosen again.
		spoljnaPronadjena = false;
		naEkranTab2();
		txtSifras.setText("");
		sklaid =0;
		txtSifras.setFocusable(false);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtBrojZnakova.setText(""+naziv.length());
	}

	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		saEkrana();
		SystemOut.println("cit-sklaid---" + sklaid);
		SystemOut.println("cit-nomenid---" + nomenid);
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("cenovnik");
		// When no price row exists, the numeric fields fall back to 0 and the location to an empty
		// string.
		spoljnaPronadjena = !rs.isEmpty();
		SystemOut.println("cit-rs.isEmpty()---" + rs.isEmpty());
		SystemOut.println("cit-sklaid---" + spoljnaPronadjena);
		nabcena = spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0;
		prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0;
		minzal = spoljnaPronadjena ? rs.getDoubleAtCol("MINZAL") : 0;
		maxzal = spoljnaPronadjena ? rs.getDoubleAtCol("MAXZAL") : 0;
		// Without the multilevel option, preporuceno is not read and keeps whatever value it held
		// before.
		if (opcija_multilevel)
			preporuceno = spoljnaPronadjena ? rs.getDoubleAtCol("PREPORUCENO") : 0;
		lokacija = spoljnaPronadjena ? rs.getStringAtCol("LOKACIJA") : "";
		
		SystemOut.println("cit-cenovnik---" + nabcena);
		SystemOut.println("" + new BigDecimal(""+nabcena));
		return spoljnaPronadjena;
	}

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
		txtNabcena.setText(spoljnaPronadjena ? "" + nabcena : "");
		txtProdcena.setText(spoljnaPronadjena ? "" + prodcena : "");
		txtMinzal.setText(spoljnaPronadjena ? "" + minzal : "");
		txtMaxzal.setText(spoljnaPronadjena ? "" + maxzal : "");
		if (opcija_multilevel)
			txtPreporucena.setText(spoljnaPronadjena ? "" + preporuceno : "");
		// With the trigma option, a location whose trimmed length is exactly 3 is always shown as
		// empty, because the inner condition can then never be true.
		if(opcija_trigma && lokacija.trim().length()==3)
			txtLokacija.setText((lokacija.trim().length()!=3)?lokacija:"");
		else
			txtLokacija.setText(spoljnaPronadjena ? lokacija : "");
		
		txtNabcena.selectAll();
	}

	@Override
	public boolean brisanjeDok() {
		// These keys must match the ones used in citanjeTab2, including adding GODINA only when
		// several years are kept, or the delete would hit a different set of rows.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		boolean ret = deleteTab("cenovnik");
		spoljnaPronadjena = false;
		naEkranTab2();
		SwingUtil.setFocusTo(txtSifras, true);
		mdlSpisakCen.requery();
		return ret;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// The price row is re-read first so the confirmation and delete run only when a row exists
		// for the current item and warehouse.
		citanjeTab2();
		if (!spoljnaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, Nazivi.Cijene(false) + " za artikal\"" + naziv
				+ "\" u skladištu" + sifras);
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
	}

	// skok na sledeci red liste ciji naziv (ili fabricki broj) pocinje otkucanim znakom
	public void onItemInput(int row, int column, char znak) {
		String nazivw1;
		String nazivw;
		int imaRedova = kursor_zaListu.getRowCount();
		nazivw = kursor_zaListu.getStringAtCol(row, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
		if (nazivw.startsWith(("" + znak).toUpperCase())) {
			nazivw1 = nazivw;
			// On the last row the search wraps to the top. Otherwise only the next row is checked,
			// and the selection stays put if it does not match.
			if (imaRedova <= row + 1) {
				for (int i = 0; i < imaRedova; i++) {
					nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
					if (nazivw1.startsWith(("" + znak).toUpperCase())) {
						tblSpisak.changeSelection(i, 0, false, false);
						tblSpisak.addColumnSelectionInterval(0, 1);
						SwingUtil.setFocusTo(tblSpisak, true);
						// Setting the index to the row count ends the loop after the first match.
						i = imaRedova;
					}
				}

			} else {
				nazivw1 = kursor_zaListu.getStringAtCol(row + 1, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
				if (nazivw1.startsWith(("" + znak).toUpperCase())) {
					tblSpisak.changeSelection(row + 1, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
				}
			}
		} else {
			// If the current row does not start with the typed character, the first matching row
			// from the top is selected.
			for (int i = 0; i < imaRedova; i++) {
				nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
				if (nazivw1.startsWith(("" + znak).toUpperCase())) {
					tblSpisak.changeSelection(i, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					i = imaRedova;
				}
			}
			return;
		}
		SystemOut.println("--------nazivw1----" + nazivw1);

	}

	public static JTextField poljeRadiFokusa(int aSirina, boolean aWid, int aLeftRigth) {
		JTextField textField = new JTextField();
		textField.setPreferredSize(new Dimension(1, 1));
		textField.addFocusListener(SelectAllOnEntryListener.getInstance());
		textField.setBackground(pozadina);
		return textField;
	}

	protected JButton dugmeZaBrisanjeCijena(Action aAction) {
		JButton button = new JButton(aAction);
		
		button.setBackground(bojaDugmeta);
		// Below a scale factor of 1 the button gets a fixed small size and a 9-point font.
		// Otherwise the font scales with a floor of 7, e.g. fh 1.5 gives 13.
		if(Procedure.fh<1.0){
			button.setPreferredSize(new Dimension(95,16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));			
		}else
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(9*Procedure.fh), 7)));
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(JButton.CENTER);
		return button;
	}
	
	protected static JLabel kreirajLabel(String aLabel, int aSirina) {
		JLabel nLabel  = new JLabel(aLabel, JLabel.CENTER);
		nLabel.setForeground(new Color(10, 10, 157));
		// The font scales with a floor of 9, e.g. fh 0.6 gives 7, which is raised to 9.
		nLabel.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(13*Procedure.fh), 9)));
		Dimension size = nLabel.getPreferredSize();
		// The scaled width is never narrower than the text needs, e.g. aSirina 100 at fw 0.8 gives
		// 80 unless the label is wider.
		nLabel.setPreferredSize(new Dimension(Math.max((int)(aSirina*Procedure.fw), size.width), Math.max(size.height, size.height)));
		return nLabel;
	}
	
	@Override
	public void onClose() {
		// sve obrisati iz kontrole
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFKOR", Procedure.computername);
		// Rows with SIFRAN 0 are left in place.
		dodajUslov("SIFRAN<>", 0);
		deleteTab("kontrola");
	}
}
