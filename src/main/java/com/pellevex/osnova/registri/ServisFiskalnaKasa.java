package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Service screen of the fiscal printer: the daily report with reset (Z), the state report (X) and
 * the periodic report for a date range. Each button writes its command into komanda.txt in the
 * printer's folder (the FISKALNA_KASA option's description, else the temp folder), where the
 * printer's driver picks it up.
 */
public class ServisFiskalnaKasa extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	public static final String DATOTEKA = "komanda.txt";

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private Date datumOd = null;
	private Date datumDo = null;

	public ServisFiskalnaKasa(Application aApp) {
		super(aApp);
		setTitle("Fiskalni štampač");
		pack();
	}

	@Override
	protected void initComponents() {
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:"));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumDo);
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevni izvještaj sa nuliranjem (Z)", "Z")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Presjek stanja (X)", "X")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Periodični izvještaj", "P")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/** Only the periodic report needs both dates, the first not after the second. */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null || datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do mora biti posle datuma od.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("P") && !unosIspravanDo(null)) {
			return;
		}
		saEkrana();
		String datoteka = posaljiKomandu(aReport);
		if (datoteka == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Komanda nije upisana za fiskalni štampač.");
		}
	}

	/** The printer's folder, ending in a separator. */
	public static String folderStampaca() {
		String folder = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.opis(Opcija.FISKALNA_KASA, "") : "";
		if (folder == null || folder.trim().length() == 0) {
			folder = System.getProperty("java.io.tmpdir");
		}
		folder = folder.trim();
		if (!folder.endsWith("/") && !folder.endsWith("\\")) {
			folder += File.separator;
		}
		return folder;
	}

	/**
	 * Writes the command of report aReport (Z, X, or P with the dates as ddMMyy) to the printer's
	 * folder; returns the file written, null on failure.
	 */
	public String posaljiKomandu(String aReport) {
		String komanda;
		if (aReport.equalsIgnoreCase("Z")) {
			komanda = "Z";
		} else if (aReport.equalsIgnoreCase("X")) {
			komanda = "X";
		} else if (aReport.equalsIgnoreCase("P") && datumOd != null && datumDo != null) {
			SimpleDateFormat f = new SimpleDateFormat("ddMMyy");
			komanda = "P " + f.format(datumOd) + " " + f.format(datumDo);
		} else {
			return null;
		}
		String filename = new File(folderStampaca() + DATOTEKA).getAbsolutePath();
		try {
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			out.println(komanda);
			out.flush();
			out.close();
			SystemOut.println("Fiskalni stampac: " + komanda + " -> " + filename);
			return filename;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
